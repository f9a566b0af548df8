/*
 * Subcomponent that injects PaymentFlowPayPackagesActivity through PayPackagesModule and parent
 * bindings.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentFlowPayPackagesActivity
import dagger.Subcomponent

@Subcomponent(
        modules =   [ PayPackagesModule::class ]
)
interface PayPackagesInjector {
    fun inject(activity: PaymentFlowPayPackagesActivity)
}
