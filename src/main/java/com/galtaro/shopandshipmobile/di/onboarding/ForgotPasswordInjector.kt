/*
 * Declares a single inject method that accepts a ResetPasswordFragment.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordFragment

interface ForgotPasswordInjector {
    fun inject(fragment: ResetPasswordFragment)
}
