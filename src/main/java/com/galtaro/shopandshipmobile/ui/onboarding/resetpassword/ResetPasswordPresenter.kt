/*
 * Declares how the fragment hands its email text, keyboard action and button click streams to the
 * presenter, on top of the Presenter attach and detach lifecycle.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.resetpassword

import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import mvp.Presenter

interface ResetPasswordPresenter : Presenter<ResetPasswordView> {
    fun bindEmailInput(emailChanges: Observable<TextViewTextChangeEvent>, editorActionEvents: Observable<TextViewEditorActionEvent>)
    fun bindButtons(resetPasswordClicks: Observable<Any>, backToLoginClicks: Observable<Any>)

}
