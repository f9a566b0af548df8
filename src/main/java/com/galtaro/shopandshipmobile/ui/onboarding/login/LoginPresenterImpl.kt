/*
 * Connects the login screen's input streams to a LoginViewState and starts login requests.
 * Text-change streams write the username and password into the view state, a form-validity stream
 * toggles the login button, and both the login click and the password field's editor action lead
 * to proceedLogin. proceedLogin checks the fields locally, then runs the login use case on the
 * main thread and reports its start, success or error to the view state. attachView and detachView
 * forward to the view state so that stored outcomes reach a view that attaches later. Every
 * long-lived subscription is registered through addDisposable.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.login

import android.view.KeyEvent
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter
import com.galtaro.shopandshipmobile.validation.ErrorMapper.UnexpectedException
import com.galtaro.shopandshipmobile.login.LoginUseCase
import com.galtaro.shopandshipmobile.login.LoginUseCaseImpl
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import com.galtaro.shopandshipmobile.util.isValidEmail
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import mvp.BasePresenter

class LoginPresenterImpl(
    private val router: HomePresenter,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    private val sessionHolder: SessionHolder,
    private val loginFlowManager: LoginService
): BasePresenter<LoginView>(), LoginPresenter {

    /**
     * Built from the same repository. Used for email validation on focus loss, form validity and
     * the login request itself.
     */
    private val loginInteractor: LoginUseCase = LoginUseCaseImpl(repository)

    /**
     * Holds the input and the request outcome independently of the attached view.
     */
    private val viewState = LoginViewState()

    /**
     * The base presenter is attached first, then the view state, which replays the stored form and
     * outcome through updateView.
     */
    override fun attachView(view: LoginView) {
        super.attachView(view)
        viewState.attachView(view)
    }

    /**
     * The order is the reverse of attachView: the view state hides progress while the view is
     * still bound, and then the base presenter releases it.
     */
    override fun detachView() {
        viewState.detachView()
        super.detachView()
    }

    override fun bindButtonClicks(loginClicks: Observable<Any>, forgotPasswordClicks: Observable<Any>) {
        try {
            addDisposable(loginClicks.subscribe { proceedLogin() })
            // The reset-password event is sent with an empty string and null as its extra
            // arguments.
            addDisposable(forgotPasswordClicks.subscribe { router.onEvent(AppRouter.EVENT_RESET_PASSWORD, "", null) })
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The password is not part of the request. It is only handed to navigateTo together with the
     * SessionState. Nothing happens when sessionHolder has no user.
     */
    override fun checkPassword(password: String) {
        val sessionUser = sessionHolder.user

        if (sessionUser != null) {
            addDisposable(loginFlowManager.login(sessionUser)
                .observeOn(rxSchedulers.mainThread())
                .subscribe(
                    { sessionState ->
                        view?.navigateTo(sessionState, password)
                    },
                    {}
                ))
        }
    }

    override fun bindTextChanges(
        loginListener: Observable<TextViewTextChangeEvent>,
        passwordListener: Observable<TextViewTextChangeEvent>,

        passwordActionListener: Observable<TextViewEditorActionEvent>,
        loginFocusListener: Observable<Boolean>,
    ) {
        try {
            // username input
            addDisposable(loginListener.subscribe {
                // Every keystroke clears the displayed login error and stores the latest text,
                // which focus-loss validation and proceedLogin read later.
                val username = it.text().toString()
                viewState.clearError()
                viewState.username = username
            })

            // validate username on focus lost
            addDisposable(loginFocusListener.subscribe {
                // Runs only when focus is lost (false), on the last stored username. Only
                // UnexpectedException reaches the view, as the incorrect-email error.
                if (!it) {
                    loginInteractor.observeEmailValid(viewState.username)
                        .subscribe(
                            {},
                            { error ->
                                when (error) {
                                    is UnexpectedException -> {
                                        view?.showIncorrectEmail()
                                    }
                                    else -> {
                                        // ignore
                                    }
                                }
                            }
                        )
                }
            })

            // password input
            addDisposable(passwordListener.subscribe {
                // Unlike the username, a password change stores the text without clearing the
                // error.
                viewState.password = it.text().toString()
            })

            // login button action
            addDisposable(passwordActionListener.subscribe {
                // Editor actions driven by a key arrive with a key event. Skipping ACTION_DOWN
                // means a single key press triggers only one login. IME actions without a key
                // event have a null keyEvent, so they continue.
                if (it.keyEvent()?.action == KeyEvent.ACTION_DOWN) {
                    return@subscribe
                }

                // loginEnabled is set only by the form-validity subscription and by the view
                // state's request handlers, so the keyboard action cannot log in while the button
                // is disabled.
                if (viewState.loginEnabled) {
                    view?.hideKeyboard()
                    proceedLogin()
                }
            })

            // Form state
            addDisposable(loginInteractor.observeFormValid(loginListener, passwordListener).subscribe { isEnabled ->
                viewState.setLoginButtonState(isEnabled)
            })
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * A successful send shows the confirmation on the main thread. A failure produces no view
     * call.
     */
    override fun resendActivation(email: String) {
        addDisposable(
            repository.sendActivationEmail(email)
                .observeOn(rxSchedulers.mainThread())
                .doOnSubscribe { }
                .subscribe(
                    {
                        view?.showActivationEmailSent()
                    },
                    {
                        // ignore
                    }
                )
        )
    }

    private fun proceedLogin() {
        try {
            // An empty username, an empty password and a malformed email all produce the same
            // empty-fields error, and no request is made.
            if (viewState.username.isEmpty()
                || viewState.password.isEmpty()
                || !viewState.username.isValidEmail()) {

                view?.showEmptyFieldsError()
                return
            }

            // doOnSubscribe runs startLoginRequest before the request starts, which disables the
            // button and shows progress. The outcome is recorded in the view state so it survives
            // a detach.
            addDisposable(
                loginInteractor.login(viewState.username, viewState.password)
                    .observeOn(rxSchedulers.mainThread())
                    .doOnSubscribe { viewState.startLoginRequest() }
                    .subscribe(
                        { viewState.onLoginSuccess() },
                        { error ->
                            viewState.onLoginError(error)
                        }
                    )
            )
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }
}
