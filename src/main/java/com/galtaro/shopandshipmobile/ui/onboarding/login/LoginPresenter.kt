/*
 * Defines what the login screen's presenter takes: Rx streams of login and password edits,
 * password IME actions, login focus, and login and reset-password clicks, plus direct calls that
 * check a password or resend activation to an email.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.login

import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import mvp.Presenter

interface LoginPresenter : Presenter<LoginView> {
    fun bindTextChanges(
        loginChanges: Observable<TextViewTextChangeEvent>,
        passwordChanges: Observable<TextViewTextChangeEvent>,
        imeEditorActions: Observable<TextViewEditorActionEvent>,
        loginFocus: Observable<Boolean>,
    )

    fun bindButtonClicks(
        loginClicks: Observable<Any>,
        resetPasswordClicks: Observable<Any>,
    )

    fun checkPassword(password: String)
    fun resendActivation(email: String)
}
