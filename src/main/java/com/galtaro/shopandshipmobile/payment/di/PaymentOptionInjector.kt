/*
 * Subcomponent whose inject method fills PaymentFlowPaymentOptionActivity's fields from
 * PaymentOptionModule and inherited bindings.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity
import dagger.Subcomponent

/**
 * Dependency injection for {@link PaymentFlowPaymentOptionActivity}.
 */
@Subcomponent(
        modules =   [ PaymentOptionModule::class ]
)
interface PaymentOptionInjector {
    fun inject(activity: PaymentFlowPaymentOptionActivity)
}
