/*
 * Stateless module that wraps the graph's PaymentMethodsStore in a new CardsPresenter for every
 * injection.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.ui.payment.CardsPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link CardsPresenter}.
 */
@Module
class PaymentOptionModule {
    @Provides
    fun providePresenter(dataSource: PaymentMethodsStore): CardsPresenter =
            CardsPresenter(dataSource)
}
