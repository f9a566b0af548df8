/*
 * Holds the latest transaction result, a loading flag and any undelivered error, so a view that
 * attaches later can be brought up to date. Results and errors are forwarded at once when a view
 * is attached. When a view attaches later, dispatchState replays them.
 */
package com.galtaro.shopandshipmobile.ui.payment.history

import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionHistoryResponse
import mvp.ViewBoundPresenter

class TransactionHistoryViewState : ViewBoundPresenter<TransactionHistoryView>() {

    private var result: TransactionHistoryResponse? = null
    private var loading: Boolean = false
    private var error: Throwable? = null

    fun getResult(): TransactionHistoryResponse? = result

    fun isLoading() = loading

    fun setResult(data: TransactionHistoryResponse) {
        // Stops the spinner first; storing the result also clears any earlier error, so that error
        // is not replayed on the next attach.
        hideProgress()

        result = data
        loading = false
        error = null

        if (data != null) {
            view?.showTransactions(data)
        }
    }

    fun setError(exception: Throwable) {
        error = exception
        loading = false

        hideProgress()
        // With a view present, the error is shown and then cleared; without one it stays stored,
        // and dispatchState shows it once on the next attach.
        view?.let { view ->
            view.showError(exception)

            error = null
        }
    }

    fun startLoading() {
        showProgress()
        loading = true
    }

    override fun showProgress() {
        view?.let { view -> view.showLoading() }
    }

    override fun hideProgress() {
        view?.let { view -> view.showEmpty() }
    }

    override fun onViewAttached() {
        dispatchState()
    }

    override fun onViewDetached() {
    }

    // Replays the stored state on a newly attached view; a pending error is shown only once.
    private fun dispatchState() {
        view?.let { view ->
            if (loading) {
                showProgress()
            } else {
                hideProgress()

                result?.let { view.showTransactions(it) }

                error?.let {
                    view.showError(it)
                    error = null
                }
            }
        }
    }
}
