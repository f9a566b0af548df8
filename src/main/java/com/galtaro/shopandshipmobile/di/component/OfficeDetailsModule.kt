/*
 * Holds one OfficeClusterItem fixed at construction. Each OfficeDetailsPresenter it creates gets
 * that item as its first argument, followed by the account repository and schedulers.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsPresenter

/**
 * The office item cannot be replaced after construction, so showing another office needs a new
 * module.
 */
class OfficeDetailsModule(private val officeClusterItem: OfficeClusterItem) {

    fun provideOfficeDetailsPresenter(repository: AccountRepository,
                                      rxSchedulers: AppSchedulers) : OfficeDetailsPresenter {

        return OfficeDetailsPresenter(officeClusterItem, repository, rxSchedulers)
    }
}
