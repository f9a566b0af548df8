/*
 * Subcomponent that injects DiscoverMoreActivity using DiscoverMoreModule and bindings from its
 * parent graph.
 */
package com.galtaro.shopandshipmobile.di.discovermore

import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreActivity
import dagger.Subcomponent

@Subcomponent(modules = [DiscoverMoreModule::class])
interface DiscoverMoreComponent {
    fun inject(activity: DiscoverMoreActivity)
}
