/*
 * Decides where the splash screen goes by restoring the stored session. The first attachView
 * starts restoreSession. For a complete profile it loads the account profile and then runs the
 * login flow; otherwise it goes straight to onboarding. Results reach the view only while one is
 * attached, and a session error raised with no view is kept in pendingError and replayed on the
 * next attach. Every subscription is registered with addDisposable.
 */
package com.galtaro.shopandshipmobile.ui.splash

import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Single
import io.reactivex.functions.Action
import io.reactivex.functions.Consumer
import javax.inject.Inject
import mvp.BasePresenter

class SplashPresenter @Inject internal constructor(private val repository: AccountRepository,
                                                   private val rxSchedulers: AppSchedulers,
                                                   private val sessionHolder: SessionHolder,
                                                   private val sessionManager: SessionService,
                                                   private val loginFlowManager: LoginService)
    : BasePresenter<SplashView>() {

    /**
     * Set to true only when no complete profile was found; later attaches then open the main
     * screen.
     */
    private var noSessionFlag: Boolean? = null
    /**
     * Makes restoreSession run once per presenter, however often a view is attached.
     */
    private var sessionChecked: Boolean = false
    private var pendingError: Throwable? = null

    override fun attachView(view: SplashView) {
        super.attachView(view)
        if (!sessionChecked) {
            sessionChecked = true
            restoreSession()
        } else {
            val error = pendingError
            if (error != null) {
                view.showSessionError(error)
                openOnBoarding()
            }
            noSessionFlag?.let { view.openMain() }
        }

    }

    private fun openOnBoarding() {
        view?.openOnBoarding()
    }

    private fun navigateByLoginFlow() {
        // Does nothing when no user is held. A SignedIn result first logs out and then still emits
        // SignedIn, which the view turns into onboarding.
        sessionHolder.user?.let { user ->
            val disposable = loginFlowManager.login(user)
                    .compose(rxSchedulers.ioToMainSingle())
                    .flatMap { navigateTo ->
                        if (navigateTo is SessionService.SessionState.SignedIn) {
                            sessionManager.logout()
                                    .toSingleDefault(navigateTo)
                        } else {
                            Single.just(navigateTo)
                        }
                    }
                    // errors of the login flow are ignored
                    .subscribe(
                            Consumer { navigateTo -> view?.navigate(navigateTo, null) },
                            ErrorIgnorer
                    )
            addDisposable(disposable)

        }

    }

    private fun handleSessionError(error: Throwable) {
        val disposable = sessionManager.logout()
                .compose(rxSchedulers.ioToMainCompletable())
                .onErrorComplete()
                .subscribe(
                        Action {
                            pendingError = error
                            view?.let {
                                it.showSessionError(error)
                                // the error has been shown, so it is no longer pending
                                pendingError = null
                                openOnBoarding()
                            }
                        }
                )
        addDisposable(disposable)
    }

    private fun restoreSession() {
        // clearSession runs before either branch, including the no-profile one.
        sessionManager.clearSession()

        if (sessionHolder.hasCompleteProfile) {
            val disposable = repository.getAccountProfile()
                    .compose(rxSchedulers.ioToMainSingle())
                    .subscribe(Consumer { navigateByLoginFlow() }, Consumer { e ->
                        if (e is ApiException && e.kind == ApiException.ErrorType.NETWORK) {
                            navigateByLoginFlow()
                        } else {
                            handleSessionError(e)
                        }
                    })
            addDisposable(disposable)
        } else {
            noSessionFlag = true
            openOnBoarding()
        }
    }

    /**
     * Error consumer that discards the throwable, so login flow errors leave the splash screen
     * where it is.
     */
    private object ErrorIgnorer : Consumer<Throwable> {
        override fun accept(t: Throwable) {
            // ignore
        }
    }
}
