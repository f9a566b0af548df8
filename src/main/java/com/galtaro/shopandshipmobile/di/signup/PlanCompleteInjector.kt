/*
 * Subcomponent that injects PersonalSignUpFragment using PlanCompleteModule and the bindings
 * inherited from its parent component.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.registration.PersonalSignUpFragment
import dagger.Subcomponent

/**
 * Dependency injection for {@link PersonalSignUpFragment}.
 */
@Subcomponent(
        modules =   [ PlanCompleteModule::class ]
)
interface PlanCompleteInjector {
    fun inject(fragment: PersonalSignUpFragment)
}
