/*
 * Hands a fixed array of packages, given when the module is created, to each
 * UnpaidPackagesPresenter along with the schedulers and the nickname data source.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesPresenter
import dagger.Module
import dagger.Provides

@Module
class UnpaidPackagesModule(private val packages: Array<PackageItem>) {
    /**
     * Every presenter this module builds receives the same array reference held by the module.
     */
    @Provides
    fun provideUnpaidPackagesPresenter(
        rxSchedulers: AppSchedulers,
        databaseManager: NicknameDataSource
    ) = UnpaidPackagesPresenter(packages, rxSchedulers, databaseManager)
}
