/*
 * Declares a single inject method that accepts a LoginFragment.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginFragment

interface OtpInjector {
    fun inject(fragment: LoginFragment)
}
