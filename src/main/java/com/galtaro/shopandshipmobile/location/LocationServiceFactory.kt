/*
 * Builds the location helpers, a new instance on each call, so CountryTimeZones re-reads its asset
 * each time.
 */
package com.galtaro.shopandshipmobile.location

import android.content.Context

class LocationServiceFactory {
    fun createCurrentCountryProvider(context: Context): CurrentCountryProvider {
        return CurrentCountryProvider(context)
    }

    fun createCountryTimeZones(context: Context): CountryTimeZones {
        return CountryTimeZones(context)
    }
}
