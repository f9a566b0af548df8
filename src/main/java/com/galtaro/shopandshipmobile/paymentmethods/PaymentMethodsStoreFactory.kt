/*
 * Builds the store from a repository, schedulers and session holder, returning it as
 * PaymentMethodsStore so callers see only the interface.
 */
package com.galtaro.shopandshipmobile.paymentmethods

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers

class PaymentMethodsStoreFactory {
    fun create(
        repository: AccountRepository,
        rxSchedulers: AppSchedulers,
        sessionHolder: SessionHolder
    ): PaymentMethodsStore {
        return PaymentMethodsStoreImpl(repository, rxSchedulers, sessionHolder)
    }
}
