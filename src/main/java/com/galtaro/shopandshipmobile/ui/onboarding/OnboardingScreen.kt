package com.galtaro.shopandshipmobile.ui.onboarding

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import mvp.BaseView

/**
 * The onboarding screen as OnboardingPresenter drives it.
 */
interface OnboardingScreen : BaseView {
    /**
     * True shows the toolbar (with its back arrow) in place of the page indicator.
     */
    fun setControlsEnabled(enabled: Boolean)
    fun showPages(pages: Array<OnboardingPage>, currentPosition: Int)
    fun goToLastPage()
    fun navigateToLogin()
    fun navigateToHome()
    fun navigateToDiscoverMore()
    fun navigateToSignUp()
    fun showError(error: String?, addressResponse: AddressResponse?)
    fun navigateToTermsConditions()
    fun showNextPage()
    fun completeIntro()
}
