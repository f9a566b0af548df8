/*
 * Stateless module that assembles PayPalPresenter from three parent-graph bindings, so the
 * subcomponent can create it without constructor arguments.
 */
package com.galtaro.shopandshipmobile.di.paypal

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link PayPalPresenter}.
 */
@Module
class PayPalDetailsModule {

    /**
     * PaymentMethodsStore, AccountRepository and AppSchedulers are passed in that exact order;
     * being unscoped, every injection yields a separate presenter instance.
     */
    @Provides
    fun providePresenter(paymentOptionsDataSource: PaymentMethodsStore,
                         repository: AccountRepository,
                         rxSchedulers: AppSchedulers): PayPalPresenter =
            PayPalPresenter(paymentOptionsDataSource, repository, rxSchedulers)

}
