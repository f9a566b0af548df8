/*
 * Holds the latest payment-methods state, the bound card id and an undelivered remove error for a
 * CreditCardListView. Each setter pushes its value to the view if one is attached. render()
 * replays all of them when a view attaches later, and the error is dropped once it has been shown.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist

import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem as CreditCard
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import mvp.ViewBoundPresenter

class CreditCardItemPresenter : ViewBoundPresenter<CreditCardListView>() {

    private var cardId: String? = null

    private var holder: PaymentMethodsState = PaymentMethodsState.InProgress

    private var pendingError: Throwable? = null

    private fun render() {
        val view = view ?: return
        view.showCreditCards(holder)
        view.showMessage(cardId)
        // An error stored while no view was attached is shown once here and then cleared, so a
        // later attach does not repeat it.
        pendingError?.let { error ->
            view.showRemoveError(error)
            pendingError = null
        }
    }

    override fun onViewAttached() {
        render()
    }

    override fun onViewDetached() {
    }

    fun setError(error: Throwable) {
        // An error also drops the bound card id, so the view's message is reset together with the
        // error.
        cardId = null
        view?.showMessage(null)
        pendingError = error
        view?.also { view ->
            view.showRemoveError(error)
            pendingError = null
        }
    }

    /**
     * Only clears the stored id; the view is not told until the next render.
     */
    fun clearCardId() {
        cardId = null
    }

    fun setHolder(holder: PaymentMethodsState) {
        this.holder = holder
        view?.showCreditCards(this.holder)
    }

    fun bindCardItem(cardItem: CreditCard) {
        cardId = cardItem.id
        view?.showMessage(cardItem.id)
    }
}
