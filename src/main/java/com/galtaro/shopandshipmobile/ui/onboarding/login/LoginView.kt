/*
 * Screen contract for the login flow. Its setters mirror stored state back into the form.
 * navigateTo and continueAfterLogin receive the entered password along with the outcome, and
 * hideKeyboard is called before a keyboard-triggered login.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.login

import com.galtaro.shopandshipmobile.session.SessionService.SessionState
import mvp.BaseView

/**
 * Screen contract driven by LoginPresenterImpl and LoginViewState. Each show method reports one
 * outcome.
 */
interface LoginView: BaseView {
    fun setLoginButtonEnabled(enabled: Boolean)
    fun setUsername(username: String)
    fun setPassword(password: String)
    fun continueAfterLogin(password: String)
    fun clearLoginError()
    fun showEmptyFieldsError()
    fun showActivationEmailSent()
    fun showAccountInactive()
    fun showIncorrectEmail()

    fun showError(message: String)
    fun showIncorrectLogin()
    fun showServerError()
    fun showNoConnection()

    /**
     * The state comes from LoginService.login for the session's user.
     */
    fun navigateTo(state: SessionState, password: String)

    fun hideKeyboard()
}
