/*
 * Declares a single inject operation that takes an AddressActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.AddressActivity

interface AddressInjector {
    fun inject(activity: AddressActivity)
}
