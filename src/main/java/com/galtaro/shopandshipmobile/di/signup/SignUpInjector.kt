/*
 * Subcomponent that injects SignUpActivity via SignUpPresenterModule, which provides the ui.signup
 * SignUpPresenter, not the registration one.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.ui.signup.SignUpActivity
import dagger.Subcomponent

/**
 * Dependency injection for {@link SignUpActivity}.
 */
@Subcomponent(
        modules =   [ SignUpPresenterModule::class ]
)
interface SignUpInjector {
    fun inject(activity: SignUpActivity)
}
