/*
 * Subcomponent that injects PackageActivity; its PackageModule carries one package's identifiers
 * into the graph.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity
import dagger.Subcomponent

@Subcomponent(modules = [PackageModule::class])
interface PackageComponent {
    fun inject(activity: PackageActivity)
}
