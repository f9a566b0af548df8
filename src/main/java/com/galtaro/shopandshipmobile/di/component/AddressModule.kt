/*
 * Builds DeliveryDetailsPresenter instances that all share the one AddressResponse this module was
 * created with. Each presenter also gets the repository, schedulers, country source and country
 * detector that the caller passes in. To show a different address you need a new module instance.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.DeliveryDetailsPresenter

/**
 * address is a read-only constructor property, so every presenter built by one module receives the
 * same address object.
 */
class AddressModule(private val address: AddressResponse) {

    fun provideDeliveryDetailsPresenter(repository: AccountRepository,
                                        rxSchedulers: AppSchedulers,
                                        snsCountriesDataSource: ShipmentsSource,
                                        countryDetector: CurrentCountryProvider) : DeliveryDetailsPresenter {

        // The stored address goes first, ahead of the four arguments passed to this method.
        return DeliveryDetailsPresenter(address, repository, rxSchedulers, snsCountriesDataSource, countryDetector)
    }
}
