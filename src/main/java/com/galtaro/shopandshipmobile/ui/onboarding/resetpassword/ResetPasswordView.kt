/*
 * Lists what the presenter's state can ask the screen to do: enable the button, set or flag the
 * email, hide the keyboard, and report reset outcomes.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.resetpassword

import mvp.BaseView

interface ResetPasswordView : BaseView {
    fun showError(errorMessage: String)
    fun setResetButtonEnabled(enabled: Boolean)
    fun showInternalServerError()
    fun showNoInternetError()
    fun showEmailError()
    fun setEmail(email: String)
    fun showIncorrectLoginError()
    fun hideKeyboard()
    fun clearEmailError()
    fun showPasswordResetSuccess()

}
