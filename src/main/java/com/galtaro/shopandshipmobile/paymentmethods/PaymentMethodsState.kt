/*
 * States a payment-methods load can be in: in progress, loaded with its items and options, or
 * failed with its error.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse

sealed class PaymentMethodsState {
    object InProgress : PaymentMethodsState()
    class Loaded(methods: Array<PaymentMethodResponse>, val options: PaymentOptionsResponse) : PaymentMethodsState() {
        val methodItems = methods.map { PaymentMethodItem.fromCard(it) }.toTypedArray()
        /**
         * Items with paymentOptionId 5 are set apart: all others count as cards, and only the
         * first id-5 item becomes payPal.
         */
        val cards by lazy { methodItems.filter { it.paymentOptionId != 5L }.toTypedArray() }
        val payPal by lazy { methodItems.firstOrNull { it.paymentOptionId == 5L } }
        val hasLinkedPayPal by lazy { payPal != null }
        val hasPayPalAsDefault by lazy { payPal?.isDefault ?: false }
        val hasCreditCardAsDefault by lazy { cards.any { it.isDefault } }
    }

    class Failed(val error: Throwable) : PaymentMethodsState()
}
