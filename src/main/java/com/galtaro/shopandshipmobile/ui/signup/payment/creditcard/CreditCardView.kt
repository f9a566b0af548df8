/*
 * Lets the presenter and view model fill the four card fields, toggle each validated field's error
 * and report every rebuilt card model.
 */
package com.galtaro.shopandshipmobile.ui.signup.payment.creditcard

import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import mvp.BaseView

interface CreditCardView : BaseView {

    fun setCardNumber(cardNumber: String)
    fun setExpiryDate(expiryDate: String)
    fun setCvv(code: String)
    fun setHolderName(holderName: String)

    fun showCardNumberError()
    fun clearCardNumberError()

    fun showExpiryError()
    fun clearExpiryError()
    fun showCvvError()
    fun clearCvvError()

    fun onModelChanged(model: PaymentCreditCardModel)
}
