/*
 * Subcomponent that injects PackageHistoryActivity using PackageHistoryModule and bindings from
 * its parent graph.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryActivity
import dagger.Subcomponent

@Subcomponent(modules = [PackageHistoryModule::class])
interface PackageHistoryComponent {
    fun inject(activity: PackageHistoryActivity)
}
