/*
 * Builds PaymentPresenter from a summary flag, an optional payment method and a non-null package
 * array captured at construction, plus graph bindings.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentPresenter
import dagger.Module
import dagger.Provides

@Module
class PayPackagesModule(private val showSummary: Boolean, private val paymentOption: PaymentMethodItem?, private val packages: Array<PackageItem>) {

    /**
     * All three parameters must be bound upstream; the presenter receives repository, flag,
     * method, packages, then schedulers, in that order.
     */
    @Provides
    fun providePresenter(repository: AccountRepository,
                         rxSchedulers: AppSchedulers,
                         sessionHolder: SessionHolder
    ): PaymentPresenter =
            PaymentPresenter(repository, showSummary, paymentOption, packages, rxSchedulers)

}
