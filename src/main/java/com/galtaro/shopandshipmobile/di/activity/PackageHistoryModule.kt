/*
 * Provides the package history presenter, combining the account repository, the nickname data
 * source and the schedulers.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryPresenter
import dagger.Module
import dagger.Provides

@Module
class PackageHistoryModule {

    /**
     * The constructor takes the data source before the schedulers, the reverse of this method's
     * parameter order, so keep its argument order when editing.
     */
    @Provides
    fun providePackageHistoryPresenter(
        repository: AccountRepository,
        rxSchedulers: AppSchedulers,
        databaseManager: NicknameDataSource
    ) = PackageHistoryPresenter(repository, databaseManager, rxSchedulers)
}
