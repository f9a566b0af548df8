/*
 * Declares a single inject operation that takes an OfficeDetailsActivity instance.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsActivity

interface OfficeDetailsInjector {
    fun inject(activity: OfficeDetailsActivity)
}
