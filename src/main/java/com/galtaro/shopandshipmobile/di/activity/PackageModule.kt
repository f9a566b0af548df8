/*
 * Carries one package's identity into the graph. The id, the optional tracking number and the
 * optional PackageItem given when the module is built go into each PackageDetailsPresenter it
 * provides, alongside shared services from the graph.
 */
package com.galtaro.shopandshipmobile.di.activity

import com.galtaro.shopandshipmobile.charges.PackagesLoader
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageDetailsPresenter
import dagger.Module
import dagger.Provides

/**
 * A new module instance is needed for each package, because these values are fixed at
 * construction; the nullable ones are passed on unchanged, null included.
 */
@Module
class PackageModule(
    private val packageId: Long,
    private val trackingNumber: String?,
    private val packageItem: PackageItem?
) {

    /**
     * The constructor's arguments are positional and ordered differently from this parameter list:
     * the three module values come first.
     */
    @Provides
    fun providePackageDetailsPresenter(
        packagesDataSource: PackagesLoader,
        databaseManager: NicknameDataSource,
        repository: AccountRepository,
        rxSchedulers: AppSchedulers,
        sessionManager: SessionService,
        sessionHolder: SessionHolder
    ) = PackageDetailsPresenter(
        packageId,
        trackingNumber,
        packageItem,
        packagesDataSource,
        rxSchedulers,
        repository,
        sessionHolder,
        sessionManager,
        databaseManager
    )
}
