/*
 * Declares injection into OnBoardingActivity and a getter that exposes the presenter typed as
 * OnboardingView.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingView

interface OnBoardingComponent {
    fun inject(activity: OnBoardingActivity)
    fun getPresenter(): OnboardingView
}
