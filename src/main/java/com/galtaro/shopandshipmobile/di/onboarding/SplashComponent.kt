/*
 * Declares a single inject method that accepts a SplashActivity.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.splash.SplashActivity

interface SplashComponent {
    fun inject(activity: SplashActivity)
}
