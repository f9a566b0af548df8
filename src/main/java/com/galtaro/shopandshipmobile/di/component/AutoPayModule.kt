/*
 * Builds an AutoPayPresenter from a payment-methods store, the account repository and schedulers.
 * They are passed through in the order received, and the module holds no state of its own.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayPresenter

class AutoPayModule {

    fun provideAutoPayPresenter(paymentOptionsDataSource: PaymentMethodsStore, repository: AccountRepository, rxSchedulers: AppSchedulers) : AutoPayPresenter {

        return AutoPayPresenter(paymentOptionsDataSource, repository, rxSchedulers)
    }
}
