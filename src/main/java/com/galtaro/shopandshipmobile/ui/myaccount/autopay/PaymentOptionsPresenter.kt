/*
 * Keeps the account-options load state under the key "payment_options" and replays it into the
 * view. The replay happens on every change and on each attach, so a view that attaches late
 * catches up.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.autopay

import com.galtaro.shopandshipmobile.data.repository.network.model.OptionsResponse
import mvp.ViewBoundPresenter
import mvp.loading.LoadingState

class PaymentOptionsPresenter : ViewBoundPresenter<AutoPayView>() {

    private var optionsHolder = LoadingState<OptionsResponse>("payment_options")

    private fun refreshView() {
        // The dispatch is skipped when no view is attached; the state is kept and replayed on the
        // next onViewAttached.
        view?.apply { optionsHolder.dispatchTo(this) }
    }

    override fun onViewAttached() {
        refreshView()
    }

    override fun onViewDetached() {
        // empty
    }

    fun showResult(result: OptionsResponse) {
        optionsHolder.setResult(result)
        refreshView()
    }

    fun showError(error: Throwable) {
        optionsHolder.setError(error)
        refreshView()
    }

    fun setLoading() {
        optionsHolder.setLoading()
        refreshView()
    }
}
