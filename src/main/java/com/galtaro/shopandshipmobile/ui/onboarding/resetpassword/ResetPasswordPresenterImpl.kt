/*
 * Drives the reset-password flow: it keeps a ResetPasswordState, forwards view attach and detach
 * to it, and turns the fragment's Rx streams into state changes. Email text goes into the state,
 * and the button is enabled from the interactor's non-empty check. A reset click or keyboard
 * action starts updateEmail on the stored email. The request's start, success and failure update
 * both the local resetInProgress flag and the state, which renders them on the view.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.resetpassword

import android.view.KeyEvent
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import com.galtaro.shopandshipmobile.validation.email.EmailInteractor
import com.galtaro.shopandshipmobile.validation.email.EmailInteractorImpl
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import mvp.BasePresenter

class ResetPasswordPresenterImpl(
        private val mRouter: HomePresenter,
        mRepository: AccountRepository,
        private val mRxSchedulers: AppSchedulers
        ) : BasePresenter<ResetPasswordView>(), ResetPasswordPresenter {


    /**
     * Holds what the view shows and replays it whenever a view attaches.
     */
    private val state = ResetPasswordState()
    private val interactor: EmailInteractor = EmailInteractorImpl(mRepository)
    /**
     * Only used to keep the button disabled on email edits while a request runs; the state tracks
     * progress separately.
     */
    private var resetInProgress = false

    override fun attachView(view: ResetPasswordView) {
        super.attachView(view)
        state.attachView(view)
    }

    override fun detachView() {
        state.detachView()
        super.detachView()
    }


    override fun bindEmailInput(
            emailChanges: Observable<TextViewTextChangeEvent>,
            editorActionEvents: Observable<TextViewEditorActionEvent>)
    {
        try {
            addDisposable(emailChanges.subscribe { event ->
                state.clearEmailError()
                state.email = event.text().toString()
            })

            // The button's enabled flag follows the interactor's non-empty check while no reset
            // request is in progress. The keyboard path below reads the same flag.
            addDisposable(interactor.observeNonEmpty(emailChanges).subscribe { state.setButtonEnabled(it && !resetInProgress) })

            addDisposable(editorActionEvents.subscribe { event ->
                // React only once per key press: the key-down half is ignored
                if (event.keyEvent()?.action ?: -1 == KeyEvent.ACTION_DOWN) return@subscribe
                // Unlike the button click, this path checks the flag, so an empty email or a
                // running request does not start another reset.
                if (state.isButtonEnabled) {
                    view?.hideKeyboard()
                    requestPasswordReset()
                }
            })
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun bindButtons(resetPasswordClicks: Observable<Any>, backToLoginClicks: Observable<Any>) {
        try {
            // No flag is checked here because a disabled button delivers no clicks.
            addDisposable(resetPasswordClicks.subscribe {
                requestPasswordReset()
            })

            addDisposable(backToLoginClicks.subscribe {
                mRouter.navigateBack()
            })
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }


    private fun requestPasswordReset() {
        // Reads the email held in the state at call time, not a value taken from the triggering
        // event.
        addDisposable(interactor.updateEmail(state.email)
                .compose(mRxSchedulers.ioToMainCompletable())
                .doOnSubscribe {
                    // Set on subscribe, before any result, so email edits during the request
                    // cannot re-enable the button.
                    resetInProgress = true
                    state.onResetRequested()
                }
                .subscribe( {
                    resetInProgress = false
                    state.onResetSuccess()
                    // Success both goes through the state's success handling and makes the router
                    // navigate back.
                    mRouter.navigateBack()
                } ) {
                    resetInProgress = false
                    // The state maps the error to a view message and re-enables the button.
                    state.setError(it)
                }
        )
    }

}
