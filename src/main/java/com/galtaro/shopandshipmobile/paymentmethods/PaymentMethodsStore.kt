/*
 * Contract for observing, loading and refreshing payment methods and for adding, deleting or
 * choosing the default credit card, with results as Rx types.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single

interface PaymentMethodsStore {
    fun reload()
    fun observePaymentMethods(): Observable<PaymentMethodsState>
    fun refreshPaymentMethods()
    fun addCreditCard(creditCard: CreditCardRequest): Single<PaymentMethodItem>
    fun deleteCreditCard(creditCardId: String): Completable
    fun setDefaultCreditCard(creditCardId: String): Completable
}
