/*
 * Declares a single inject method that accepts an OnboardingHomeFragment.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.home.OnboardingHomeFragment

interface SignUpInjector {
    fun inject(fragment: OnboardingHomeFragment)
}
