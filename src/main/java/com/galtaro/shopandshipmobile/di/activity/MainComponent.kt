/*
 * Subcomponent that injects MainActivity with MainModule's presenter and bindings from its parent
 * graph.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.ui.main.MainActivity
import dagger.Subcomponent

@Subcomponent(modules = [MainModule::class])
interface MainComponent {
    fun inject(activity: MainActivity)
}
