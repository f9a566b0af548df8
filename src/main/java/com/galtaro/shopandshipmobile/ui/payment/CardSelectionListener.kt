/*
 * Callback through which CreditCardFragment tells its host activity which card was chosen.
 */
package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem

interface CardSelectionListener {
    fun onCardSelected(creditCard: PaymentMethodItem)
}
