package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.data.paymentmethods.PaymentMethodsHolder
import com.galtaro.shopandshipmobile.tracking.model.CreditCard2
import com.galtaro.shopandshipmobile.util.isArraysEqual
import mvp.ViewBoundPresenter

class SelectedCardPresenter : ViewBoundPresenter<CardsView>() {

    /**
     * Starts InProgress, so the first holder always counts as a first update.
     */
    private var cardsHolder: PaymentMethodsHolder = PaymentMethodsHolder.InProgress
    private var firstUpdate = true

    private fun notifyView() {
        // Without a view nothing is shown, and firstUpdate stays pending for the next attach.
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
     * Only a Success holder yields a card; any other state gives null.
     */
    fun getSelectedCard(): CreditCard2? {
        val currentHolder = cardsHolder
        return when (currentHolder) {
            is PaymentMethodsHolder.Success -> currentHolder.payPal2
            else -> null
        }
    }

    fun setCardsHolder(creditCardsHolder: PaymentMethodsHolder) {
        // True when either holder is not Success or isArraysEqual finds the card arrays different;
        // the same list again gives false.
        firstUpdate = when (cardsHolder) {
            is PaymentMethodsHolder.Success -> {
                creditCardsHolder !is PaymentMethodsHolder.Success ||
                        !((cardsHolder as PaymentMethodsHolder.Success).cards2.isArraysEqual(creditCardsHolder.cards2))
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
