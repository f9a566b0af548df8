/*
 * A stateless factory that wraps the PaymentMethodsStore it is given in a new CreditCardPresenter.
 * The store is the presenter's only dependency.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardPresenter

class CreditCardListModule {

    fun provideCreditCardPresenter(paymentOptionsDataSource: PaymentMethodsStore) : CreditCardPresenter {

        return CreditCardPresenter(paymentOptionsDataSource)
    }
}
