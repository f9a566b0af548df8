package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.data.paymentmethods.PaymentMethodsHolder
import com.galtaro.shopandshipmobile.tracking.model.CreditCard2
import mvp.BaseView

interface CardsView : BaseView {

    fun showSelectedCard(selectedCard: CreditCard2?)

    /**
     * firstUpdate is true when the cards differ from the last Success that was shown.
     */
    fun showCards(cards: PaymentMethodsHolder, firstUpdate: Boolean)

    fun openAddCard()
}
