/*
 * Turns any Throwable into a PaymentMethodsState.Failed, so an Rx error can become a state value.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import io.reactivex.functions.Function

internal object ErrorToFailedMapper : Function<Throwable, PaymentMethodsState> {
    override fun apply(thr: Throwable): PaymentMethodsState.Failed {
        return PaymentMethodsState.Failed(thr)
    }
}
