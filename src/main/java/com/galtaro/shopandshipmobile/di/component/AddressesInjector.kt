/*
 * Declares a single inject operation that takes an AddressesActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesActivity

interface AddressesInjector {
    fun inject(activity: AddressesActivity)
}
