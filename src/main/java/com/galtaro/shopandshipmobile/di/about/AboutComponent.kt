/*
 * Subcomponent that injects an AboutActivity using AboutModule plus bindings inherited from its
 * parent graph.
 */
package com.galtaro.shopandshipmobile.di.about

import com.galtaro.shopandshipmobile.ui.myaccount.about.AboutActivity
import dagger.Subcomponent

@Subcomponent(modules = [AboutModule::class])
interface AboutComponent {
    fun inject(activity: AboutActivity)
}
