/*
 * Presenter for the auto-pay screen, which starts two subscriptions as soon as it is built.
 * Payment methods are forwarded straight to whatever view is attached at the time. Account options
 * go through a PaymentOptionsPresenter, which keeps the latest loading, result or error. As a
 * result, a view attached after the request finishes still receives it. Activation and
 * deactivation run on the I/O scheduler, show progress until done, and report back on the main
 * thread.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.autopay

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import mvp.BasePresenter

class AutoPayPresenter constructor(cardsDataSource: PaymentMethodsStore,
                                  private val repository: AccountRepository,
                                  private val rxSchedulers: AppSchedulers) : BasePresenter<AutoPayView>() {

    private val state = PaymentOptionsPresenter()

    init {
        // Emissions arriving while no view is attached are dropped, because the call is made on
        // view with a null-safe call.
        addDisposable(cardsDataSource.observePaymentMethods().doOnNext { view?.showCreditCards(it) }.subscribe())
        // Results go into the stored state rather than to the view, so they are replayed on the
        // next attachView.
        addDisposable(repository.getAccountOptions()
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { state.setLoading() }
                .subscribe({ h1 -> state.showResult(h1) }, { e1 -> state.showError(e1) })
        )
    }

    fun activateAutoPay() {
        addDisposable(repository.enableAutoPay()
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ view?.onAutoPayActivated() }, { e1 -> view?.showError(e1) })
        )
    }

    fun deactivateAutoPay() {
        addDisposable(repository.disableAutoPay()
                .compose(rxSchedulers.ioToMainCompletable())
                .doOnSubscribe { view?.showProgress() }
                .doFinally { view?.hideProgress() }
                .subscribe({ view?.onAutoPayDeactivated() }, { e1 -> view?.showError(e1) })
        )
    }


    /**
     * The base view is attached before the state presenter, so the view is set when the state
     * replays into it.
     */
    override fun attachView(view: AutoPayView) {
        super.attachView(view)
        state.attachView(view)
    }

    override fun detachView() {
        state.detachView()
        super.detachView()
    }

}
