package com.galtaro.shopandshipmobile.ui.onboarding

import androidx.annotation.DrawableRes

/**
 * One intro page of the onboarding pager.
 */
class OnboardingPage(val title: String, val description: String, @DrawableRes val backgroundRes: Int)
