/*
 * View contract for the card list: showCards gets each state plus whether it counts as new, and
 * showSelectedCard gets the chosen item or null.
 */
package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import mvp.BaseView

interface CardsView : BaseView {

    fun showSelectedCard(selectedCard: PaymentMethodItem?)

    fun showCards(cards: PaymentMethodsState, firstUpdate: Boolean)

    fun openAddCard()
}
