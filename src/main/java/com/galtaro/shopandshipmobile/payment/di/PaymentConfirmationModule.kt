/*
 * Builds PaymentConfirmationPresenter from session, package and payment-method bindings in the
 * graph plus two display flags fixed at module construction.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentConfirmationPresenter
import dagger.Module
import dagger.Provides

@Module
class PaymentConfirmationModule(private val showSummary: Boolean, private val allowEdit: Boolean) {

    /**
     * showSummary precedes allowEdit; both are Boolean, so reversing them at either constructor
     * compiles but inverts the behaviour.
     */
    @Provides
    fun providePresenter(sessionHolder: SessionHolder,
                         packagesDataSource: PackagesLoader,
                         paymentOptionsDataSource: PaymentMethodsStore
    ): PaymentConfirmationPresenter = PaymentConfirmationPresenter(sessionHolder, packagesDataSource, paymentOptionsDataSource, showSummary, allowEdit)
}
