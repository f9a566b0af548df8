/*
 * Tracks which home panel is current and keeps the view and the onboarding presenter in step with
 * it. Every change goes through moveTo, which stores the panel and calls showPanel. showPanel
 * first tells the onboarding presenter whether back presses should come here, then asks the view
 * for the matching panel. Login and reset-password events change the panel, and every other event
 * is forwarded unchanged.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.home

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingView
import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter
import mvp.BasePresenter

/**
 * Switches the home page between its panels; events that open another screen go on to the
 * onboarding presenter.
 */
class HomePresenterImpl(private val onboardingPresenter: OnboardingView) : BasePresenter<HomeView>(), HomePresenter {

    /**
     * Starts on welcome and is kept across detach, so a re-attach shows the panel last reached.
     */
    private var panel = Panel.WELCOME

    override fun attachView(view: HomeView) {
        super.attachView(view)
        showPanel()
    }

    override fun onEvent(event: Int, password: String?, address: AddressResponse?) {
        when (event) {
            AppRouter.EVENT_LOGIN -> moveTo(Panel.LOGIN)
            AppRouter.EVENT_RESET_PASSWORD -> moveTo(Panel.RESET_PASSWORD)
            else -> onboardingPresenter.onEvent(event, password, address)
        }
    }

    override fun navigateBack(): Boolean {
        if (panel != Panel.RESET_PASSWORD) return false
        moveTo(Panel.LOGIN)
        return true
    }

    /**
     * Example: from reset password, one press goes to login, a second goes to welcome, and a third
     * returns false.
     */
    override fun goBack(): Boolean {
        when (panel) {
            Panel.RESET_PASSWORD -> moveTo(Panel.LOGIN)
            Panel.LOGIN -> moveTo(Panel.WELCOME)
            Panel.WELCOME -> return false
        }
        return true
    }

    private fun moveTo(newPanel: Panel) {
        panel = newPanel
        showPanel()
    }

    private fun showPanel() {
        // Reported before the view call, so the onboarding presenter's controls follow the panel
        // even when no view is attached. The router is null on welcome, which disables those
        // controls.
        onboardingPresenter.onPanelChanged(if (panel == Panel.WELCOME) null else this)
        when (panel) {
            Panel.WELCOME -> view?.showWelcome()
            Panel.LOGIN -> view?.showLogin()
            Panel.RESET_PASSWORD -> view?.showResetPassword()
        }
    }

    private enum class Panel {
        WELCOME, LOGIN, RESET_PASSWORD
    }
}
