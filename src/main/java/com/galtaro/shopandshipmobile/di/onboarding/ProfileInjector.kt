/*
 * Declares a single inject method that accepts a WelcomeFragment.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.welcome.WelcomeFragment

interface ProfileInjector {
    fun inject(fragment: WelcomeFragment)
}
