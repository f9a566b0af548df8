/*
 * Joins the payment methods array and the options response into a Loaded state; used as the zip
 * function once both requests succeed.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import io.reactivex.functions.BiFunction

internal object PaymentMethodsCombiner : BiFunction<Array<PaymentMethodResponse>, PaymentOptionsResponse, PaymentMethodsState> {
    override fun apply(a: Array<PaymentMethodResponse>, b: PaymentOptionsResponse): PaymentMethodsState.Loaded {
        return PaymentMethodsState.Loaded(a, b)
    }
}
