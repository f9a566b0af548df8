/*
 * Subcomponent that injects PaymentFlowConfirmationActivity through PaymentConfirmationModule and
 * parent bindings.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivity
import dagger.Subcomponent

@Subcomponent(
        modules =   [ PaymentConfirmationModule::class ]
)
interface PaymentConfirmationInjector {
    fun inject(activity: PaymentFlowConfirmationActivity)
}
