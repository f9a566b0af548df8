/*
 * Subcomponent that injects UnpaidPackagesActivity; UnpaidPackagesModule supplies the package
 * array its presenter works on.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesActivity
import dagger.Subcomponent

@Subcomponent(modules = [UnpaidPackagesModule::class])
interface UnpaidPackagesComponent {
    fun inject(activity: UnpaidPackagesActivity)
}
