/*
 * Stateless module building TransactionHistoryPresenter from the graph's repository and
 * schedulers, so Dagger can create the module without constructor arguments.
 */
package com.galtaro.shopandshipmobile.payment.di

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryPresenter
import dagger.Module
import dagger.Provides

@Module
class TransactionHistoryModule {

    @Provides
    fun providePresenter(repository: AccountRepository, rxSchedulers: AppSchedulers): TransactionHistoryPresenter =
            TransactionHistoryPresenter(repository, rxSchedulers)


}
