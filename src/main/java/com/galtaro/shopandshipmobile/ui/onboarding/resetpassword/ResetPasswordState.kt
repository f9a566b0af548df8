/*
 * Keeps the reset screen's values across view attach and detach: the email, button flag, progress,
 * last error and success. Each transition updates these fields and then calls the view if one is
 * attached, and onViewAttached replays everything through renderState. A pending error is shown
 * once and cleared, while success stays set.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.resetpassword

import com.galtaro.shopandshipmobile.validation.ErrorMapper.AuthException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.NetworkException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.ServerException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.UnexpectedException
import mvp.ViewBoundPresenter

class ResetPasswordState : ViewBoundPresenter<ResetPasswordView>() {


    var email: String = ""

    // -- State --
    var isButtonEnabled: Boolean = false
        private set

    private var resetInProgress = false
    private var error: Throwable? = null
    private var resetSucceeded = false

    private fun renderState() {
        val v = view ?: return
        v.setResetButtonEnabled(isButtonEnabled)
        // Progress takes precedence over error and success. With neither pending, the stored email
        // is written back to the field.
        if (resetInProgress) {
            showProgress()
        } else {
            hideProgress()
            when {
                error != null -> {
                    // Example: a NetworkException that arrived while no view was attached is kept,
                    // then shown here as the no-internet message on the next attach.
                    showPendingError()
                    error = null
                }
                resetSucceeded -> v.showPasswordResetSuccess()
                else -> v.setEmail(email)
            }
        }

    }


    private fun showPendingError() {
        // With no view the error stays set, so renderState can show it later.
        val v = view ?: return
        val e = error ?: return
        when(e) {
            is UnexpectedException -> v.showEmailError()

            is AuthException -> v.showIncorrectLoginError()

            is ServerException -> v.showInternalServerError()

            is NetworkException -> v.showNoInternetError()

            else -> {
                // Falls back to fixed text when the throwable has no message.
                v.showError(e.localizedMessage ?: "Unexpected error")
            }
        }

        error = null
    }

    // -- State transitions --
    override fun onViewAttached() = renderState()

    override fun onViewDetached()  {
        // Only the progress display is hidden; resetInProgress stays true, so progress returns on
        // the next attach.
        hideProgress()
    }


    fun setButtonEnabled(enabled: Boolean?) {
        // A null argument throws NullPointerException here.
        isButtonEnabled = enabled!!
        view?.setResetButtonEnabled(enabled)
    }

    fun clearEmailError() {
        view?.clearEmailError()
    }

    fun setError(it: Throwable) {
        resetSucceeded = false
        resetInProgress = false
        // After any failure the button is enabled, regardless of the email's content.
        setButtonEnabled(true)
        error = it
        hideProgress()
        showPendingError()
    }

    fun onResetSuccess() {
        resetSucceeded = true
        resetInProgress = false
        hideProgress()
        // resetSucceeded is cleared only by setError, so each later attach also calls
        // showPasswordResetSuccess.
        view?.showPasswordResetSuccess()
    }

    fun onResetRequested() {
        setButtonEnabled(false)
        resetInProgress = true
        showProgress()
    }


}
