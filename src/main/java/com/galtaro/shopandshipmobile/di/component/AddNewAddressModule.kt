/*
 * Builds a NewAddressPresenter from an account repository, schedulers, a ShipmentsSource and a
 * CurrentCountryProvider that the caller supplies. The module keeps no state, so each call returns
 * a new presenter that holds exactly those four collaborators.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.NewAddressPresenter

class AddNewAddressModule {

    fun provideNewAddressPresenter(repository: AccountRepository,
                                   rxSchedulers: AppSchedulers,
                                   snsCountriesDataSource: ShipmentsSource,
                                   countryDetector: CurrentCountryProvider) : NewAddressPresenter {

        // The four arguments go through unchanged, in the same order they were received.
        return NewAddressPresenter(repository, rxSchedulers, snsCountriesDataSource, countryDetector)
    }
}
