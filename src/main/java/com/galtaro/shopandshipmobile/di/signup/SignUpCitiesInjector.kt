/*
 * Subcomponent that injects AddressFragment through SignUpCitiesModule and its parent's bindings.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.address.AddressFragment
import dagger.Subcomponent

/**
 * Dependency injection for {@link AddressFragment}.
 */
@Subcomponent(
        modules =   [ SignUpCitiesModule::class ]
)
interface SignUpCitiesInjector {
    fun inject(fragment: AddressFragment)
}
