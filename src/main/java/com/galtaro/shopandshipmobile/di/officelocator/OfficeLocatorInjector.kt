/*
 * Dagger subcomponent that injects OfficeLocatorActivity using OfficeLocatorModule together with
 * the bindings visible from its parent component.
 */
package com.galtaro.shopandshipmobile.di.officelocator

import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorActivity
import dagger.Subcomponent

@Subcomponent(
        modules = [
            OfficeLocatorModule::class
        ]
)
interface OfficeLocatorInjector {
    fun inject(activity: OfficeLocatorActivity)
}
