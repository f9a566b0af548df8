/*
 * Keeps the form input and the login request's outcome so the screen can be rebuilt after it
 * detaches. The presenter writes username and password and calls startLoginRequest, onLoginError
 * and onLoginSuccess. Each of these updates the view if one is attached; otherwise the flags stay
 * set. updateView replays them on the next attach, in priority order: an in-flight request shows
 * progress, then any pending error is shown, then any success, and otherwise the fields are
 * refilled.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.login

import com.galtaro.shopandshipmobile.validation.ErrorMapper.AuthException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.ClientException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.NetworkException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.ServerException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.UnexpectedException
import mvp.ViewBoundPresenter

/**
 * Update UI and state from presenter. and from view lifecycle.
 */
internal class LoginViewState: ViewBoundPresenter<LoginView>() {

    /**
     * Changed only through setLoginButtonState, which also pushes the value to the view.
     */
    var loginEnabled = false
        private set

    private var requestInFlight = false
    private var pendingError: Throwable? = null
    private var loginSucceeded = false

    var username: String = ""
    var password: String = ""

    override fun onViewAttached() {
        updateView()
    }

    /**
     * requestInFlight is left unchanged, so a reattach during a running request shows progress
     * again.
     */
    override fun onViewDetached() {
        hideProgress()
    }

    fun setLoginButtonState(enabled: Boolean) {
        loginEnabled = enabled

        getView()?.setLoginButtonEnabled(loginEnabled)
    }

    /**
     * Complete update UI
     */
    private fun updateView() {
        // The button state is always restored first. An in-flight request suppresses any stored
        // outcome, and an error takes precedence over success.
        val view = getView() ?: return
        view.setLoginButtonEnabled(loginEnabled)

        when {
            requestInFlight -> showProgress()
            else -> {
                hideProgress()

                when {
                    // Error
                    pendingError != null -> {
                        handleError()
                        pendingError = null
                    }
                    // Success
                    loginSucceeded -> {
                        // The flag is cleared so the success is delivered once, and later attaches
                        // refill the fields instead.
                        view.continueAfterLogin(password)
                        loginSucceeded = false
                    }
                    // Reload
                    else -> {
                        view.setUsername(username)
                        view.setPassword(password)
                    }
                }
            }
        }
    }

    fun clearError() {
        getView()?.clearLoginError()
    }

    fun startLoginRequest() {
        setLoginButtonState(false)
        requestInFlight = true
        showProgress()
    }

    /**
     * The button is re-enabled whatever the current form validity is. handleError clears
     * pendingError only when a view is attached; otherwise the error is kept for updateView.
     */
    fun onLoginError(throwable: Throwable) {
        this.pendingError = throwable

        setLoginButtonState(true)
        requestInFlight = false
        loginSucceeded = false

        hideProgress()

        handleError()
    }

    /**
     * Without a view, loginSucceeded stays true, and updateView delivers continueAfterLogin on the
     * next attach.
     */
    fun onLoginSuccess() {
        loginSucceeded = true
        requestInFlight = false
        hideProgress()

        getView()?.let { view ->
            view.continueAfterLogin(password)
            loginSucceeded = false
        }
    }

    private fun handleError() {
        // Maps each error type to one view message. Unmatched types fall back to localizedMessage
        // or the fixed "Unexpected error" text.
        val view = getView() ?: return

        pendingError?.let { error ->
            when (error) {
                is UnexpectedException -> view.showIncorrectEmail()

                is ClientException -> view.showAccountInactive()

                is AuthException -> view.showIncorrectLogin()

                is ServerException-> view.showServerError()

                is NetworkException -> view.showNoConnection()

                else -> view.showError(error.localizedMessage ?: "Unexpected error")
            }

            // Clearing here ensures each error is shown only once, whether it arrives directly or
            // is replayed.
            pendingError = null
        }
    }
}
