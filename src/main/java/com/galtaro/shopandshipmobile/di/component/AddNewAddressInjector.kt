/*
 * Declares a single inject operation that takes an AddNewAddressActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.AddNewAddressActivity

interface AddNewAddressInjector {
    fun inject(activity: AddNewAddressActivity)
}
