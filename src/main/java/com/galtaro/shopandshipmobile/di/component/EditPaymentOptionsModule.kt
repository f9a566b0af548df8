/*
 * Creates a new PaymentOptionsPresenter from the PaymentMethodsStore it receives. The module keeps
 * no state, so each call builds a separate presenter.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.PaymentOptionsPresenter

class EditPaymentOptionsModule {

    fun providePaymentOptionsPresenter(paymentOptionsDataSource: PaymentMethodsStore) : PaymentOptionsPresenter {

        return PaymentOptionsPresenter(paymentOptionsDataSource)
    }
}
