/*
 * Stateless module whose presenter needs no dependencies, so each injection gets a fresh presenter
 * from its no-argument constructor.
 */
package com.galtaro.shopandshipmobile.di.paypal

import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link PayPalPaymentActivity}.
 */
@Module
class PayPalPaymentModule {
    @Provides
    fun providePresenter(): PayPalPaymentPresenter = PayPalPaymentPresenter()
}
