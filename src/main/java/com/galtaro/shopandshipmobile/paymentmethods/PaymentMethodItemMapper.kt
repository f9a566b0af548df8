/*
 * Converts one payment method response into a PaymentMethodItem via PaymentMethodItem.fromCard, as
 * an Rx Function for use with map.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import io.reactivex.functions.Function

internal object PaymentMethodItemMapper : Function<PaymentMethodResponse, PaymentMethodItem> {
    override fun apply(t: PaymentMethodResponse): PaymentMethodItem {
        return PaymentMethodItem.fromCard(t)
    }
}
