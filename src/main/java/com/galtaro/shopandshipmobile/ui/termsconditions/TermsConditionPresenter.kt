/*
 * Drives the terms screen. On attach it loads the agreement page. Checkbox changes update an
 * agreed flag and the Next button. A Next click confirms the agreement with the repository only
 * when that flag is set, then opens the main screen. logout ends the session through
 * SessionService and goes to onboarding. Each subscription is added to the base presenter's
 * disposables. Errors from either call are shown as a toast with the throwable's localized
 * message.
 */
package com.galtaro.shopandshipmobile.ui.termsconditions

import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import mvp.BasePresenter

class TermsConditionPresenter(
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    sessionHolder: SessionHolder,
    private val sessionManager: SessionService,
    loginFlowManager: LoginService
) : BasePresenter<TermsConditionView>() {

    /**
     * Holds the agreed flag that proceedIfAgreed checks.
     */
    private val state = TermsConditionState()

    override fun attachView(v: TermsConditionView) {
        super.attachView(v)
        showAgreement()
    }

    private fun showAgreement(){
        view?.loadUrl("https://www.store.example/en/agreement")
    }

    private fun onNext() {
        proceedIfAgreed()
    }

    /**
     * A Next click is ignored while the box is unchecked.
     */
    private fun proceedIfAgreed() {
        if (state.isAgreed()) {
            confirmAgreement()
        }
    }

    fun updateNextButton(enabled: Boolean) {
        view?.setNextEnabled(enabled)
    }

    /**
     * Being public, this can be called without the agreed check that proceedIfAgreed applies.
     */
    fun confirmAgreement() {
        repository.confirmAgreement()
            .compose(rxSchedulers.ioToMainCompletable())
            .doOnSubscribe(IgnoreDisposable)
            .subscribe({
                view?.navigateToMain()
            },{
                view?.showToast(it.localizedMessage)
            })
            .let { addDisposable(it) }
    }

    fun bindNextClicks(nextClicks: Observable<Any>) {
        nextClicks.subscribe {
            onNext()
        }.let { addDisposable(it) }
    }

    /**
     * Each checkbox change sets the agreed flag and enables Next to match, so unchecking disables
     * Next again.
     */
    fun bindAgreeChanges(agreeTermsConditionsChanges: Observable<Boolean>) {
        agreeTermsConditionsChanges.subscribe {
            state.setAgreed(it)
            updateNextButton(it)
        }.let {
            addDisposable(it)
        }
    }

    fun logout(){
        sessionManager.logout()
            .compose(rxSchedulers.ioToMainCompletable())
            .subscribe({
                view?.navigateToOnBoarding()
            },{
                view?.showToast(it.localizedMessage)
            }).let {
                addDisposable(it)
            }
    }

    /**
     * Consumer passed to doOnSubscribe; it does nothing with the subscription.
     */
    private object IgnoreDisposable : Consumer<Disposable> {
        override fun accept(disposable: Disposable) {
        }
    }

}
