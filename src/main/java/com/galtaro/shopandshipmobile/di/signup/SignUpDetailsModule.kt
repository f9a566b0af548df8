/*
 * Creates CreditCardPresenter from a nullable card model captured at module construction and
 * schedulers resolved from the graph.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link CreditCardPresenter}.
 */
@Module
class SignUpDetailsModule(private val sessionDetails: PaymentCreditCardModel?) {

    /**
     * Each injection gets a new presenter, all sharing the same sessionDetails reference, which
     * may be null.
     */
    @Provides
    fun providePresenter(rxSchedulers: AppSchedulers): CreditCardPresenter {
        return CreditCardPresenter(rxSchedulers, sessionDetails)
    }

}
