/*
 * Loads transaction history from the account repository on the io scheduler and delivers it on the
 * main thread. Each outcome is stored in a TransactionHistoryViewState, which forwards it to
 * whichever view is attached. A request starts as soon as the presenter is built, so data may
 * arrive before any view attaches; it is then replayed on attach.
 */
package com.galtaro.shopandshipmobile.ui.payment.history

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import mvp.BasePresenter

class TransactionHistoryPresenter(
        private val repository: AccountRepository,
        private val rxSchedulers: AppSchedulers
) : BasePresenter<TransactionHistoryView>() {


    private val viewState = TransactionHistoryViewState()

    init {
        repository.getTransactionHistory()
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewState.startLoading() }
                .doFinally { viewState.hideProgress() }
                .subscribe(
                        { viewState.setResult(it) },
                        { viewState.setError(it) }
                )
                .let(::addDisposable)
    }

    override fun attachView(view: TransactionHistoryView) {
        super.attachView(view)

        viewState.attachView(view)

        // Skips a second request when the constructor's load has already produced a result or is
        // still running.
        if ((viewState.getResult() == null) && !viewState.isLoading()) {
            loadTransactions()
        }
    }

    fun loadTransactions(){
        // Each call starts an independent request whose result is kept only through the view
        // state; its subscription is handed to addDisposable.
        repository.getTransactionHistory()
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewState.startLoading() }
                .doFinally { viewState.hideProgress() }
                .subscribe(
                        { viewState.setResult(it) },
                        { viewState.setError(it) }
                )
                .let(::addDisposable)


    }

    override fun detachView() {
        viewState.detachView()
        super.detachView()
    }


}
