package com.galtaro.shopandshipmobile.ui.w3words

import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import mvp.ViewBoundPresenter

/**
 * Keeps the loading flag and the last error, so a view attached later still gets them.
 */
class W3WordsResultHolder: ViewBoundPresenter<W3WordsView>(){

    private var items: Array<W3WordsItem>? = null

    private var loading: Boolean = false
    private var error: Throwable? = null

    private fun deliverPending() {
        view?.apply {
            if (loading) {
                showProgress()
            } else {
                hideProgress()
                items?.let { showItems(it) }
                error?.let {
                    showError(it)
                    // The error is cleared once shown, so each error is shown only once.
                    error = null
                }
            }
        }
    }

    override fun onViewAttached() {
        deliverPending();
    }

    fun onError(exception: Throwable) {
        // The error is stored here and shown now, or on the next attach if no view is attached.
        error = exception
        hideProgress()
        loading = false
        deliverPending()
    }

    fun onSuccess(result: Array<W3WordsItem>) {
        hideProgress()
        items = result
        loading = false
        // Items go to the view attached now; they are stored, so deliverPending hands them to a
        // view attached later.
        view?.showItems(result)
    }

    override fun onViewDetached() {
    }
}
