/*
 * Dagger subcomponent that fills SearchFragment's injected fields from OfficeAddressModule plus
 * the bindings inherited from its parent component.
 */
package com.galtaro.shopandshipmobile.di.officelocator

import com.galtaro.shopandshipmobile.ui.officelocator.presenter.SearchFragment
import dagger.Subcomponent

@Subcomponent(
        modules =   [ OfficeAddressModule::class ]
)
interface OfficeAddressInjector {
    fun inject(fragment: SearchFragment)
}
