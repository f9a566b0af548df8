/*
 * Keeps the latest payment methods state and pushes it to the attached CardsView, flagging whether
 * the view should treat it as a new list. The state starts as InProgress and is sent again on
 * every attach.
 */
package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.util.isArraysEqual
import mvp.ViewBoundPresenter

class SelectedCardPresenter : ViewBoundPresenter<CardsView>() {

    private var cardsHolder: PaymentMethodsState = PaymentMethodsState.InProgress
    /**
     * Cleared after each delivery to a view, so a reattached view gets the stored state with false
     * unless a change arrived while it was detached.
     */
    private var firstUpdate = true

    private fun notifyView() {
        view?.apply {
            showCards(cardsHolder, firstUpdate)
            firstUpdate = false
        }
    }

    override fun onViewAttached() {
        notifyView()
    }

    override fun onViewDetached() {
    }

    /**
     * Returns the payPal item of a Loaded state, and null otherwise.
     */
    fun getSelectedCard(): PaymentMethodItem? {
        val currentHolder = cardsHolder
        return when (currentHolder) {
            is PaymentMethodsState.Loaded -> currentHolder.payPal
            else -> null
        }
    }

    fun setCardsHolder(creditCardsHolder: PaymentMethodsState) {
        // Example: going from Loaded to Loaded with card arrays that isArraysEqual reports equal
        // gives false, while a different array, a non-Loaded new state, or any non-Loaded previous
        // state gives true.
        firstUpdate = when (cardsHolder) {
            is PaymentMethodsState.Loaded -> {
                creditCardsHolder !is PaymentMethodsState.Loaded ||
                        !((cardsHolder as PaymentMethodsState.Loaded).cards.isArraysEqual(creditCardsHolder.cards))
            }
            else -> true
        }
        cardsHolder = creditCardsHolder
        view?.apply {
            showCards(creditCardsHolder, firstUpdate)
            firstUpdate = false
        }
    }
}
