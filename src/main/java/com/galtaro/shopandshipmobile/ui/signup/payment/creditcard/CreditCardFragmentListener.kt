/*
 * Callback the fragment uses to pass each rebuilt card model to its parent fragment or host.
 */
package com.galtaro.shopandshipmobile.ui.signup.payment.creditcard

import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel

interface CreditCardFragmentListener {
    fun onCardModelChanged(creditCardModel: PaymentCreditCardModel)
}
