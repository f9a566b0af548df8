/*
 * Subcomponent that injects PayPalPaymentActivity through PayPalPaymentModule and whatever its
 * parent component already binds.
 */
package com.galtaro.shopandshipmobile.di.paypal

import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity
import dagger.Subcomponent

/**
 * Dependency injection for {@link PayPalPaymentActivity}.
 */
@Subcomponent(
        modules =   [ PayPalPaymentModule::class ]
)
interface PayPalPaymentInjector {
    fun inject(activity: PayPalPaymentActivity)
}
