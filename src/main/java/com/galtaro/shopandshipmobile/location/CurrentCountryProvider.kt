/*
 * Reads the device's network country ISO code from TelephonyManager once, on first access, and
 * caches it.
 */
package com.galtaro.shopandshipmobile.location

import android.content.Context
import android.telephony.TelephonyManager

class CurrentCountryProvider(
    private val context: Context
) {
    val currentCountry: String by lazy {
        (context.getSystemService(Context.TELEPHONY_SERVICE) as TelephonyManager).networkCountryIso
    }
}
