/*
 * Callbacks the payment-options presenters use to render load state and open the card, PayPal,
 * auto-pay and add-card screens.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState

import mvp.BaseView

interface PaymentOptionsView : BaseView {
    fun showCreditCardList()
    fun showPayPalDetails()
    fun showAutoPay()
    fun showCreditCards(holder: PaymentMethodsState)
    fun showAddCreditCard()
}
