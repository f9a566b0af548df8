/*
 * Creates a new AddCardPresenter whose sole dependency is the PaymentMethodsStore passed to
 * provideAddCardPresenter.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCardPresenter

class EditCreditCardModule {

    fun provideAddCardPresenter(paymentOptionsDataSource: PaymentMethodsStore) : AddCardPresenter {

        return AddCardPresenter(paymentOptionsDataSource)
    }
}
