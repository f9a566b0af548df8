/*
 * Builds the ui AddressesPresenter from a Context, the account repository, schedulers and an
 * addresses data source. It adds the ProfileResponse this module was created with. Two types share
 * the name AddressesPresenter here: the imported alias AddressesDataSource is an input, and the ui
 * type is the result.
 */
package com.galtaro.shopandshipmobile.di.component

import android.content.Context
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter as AddressesDataSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesPresenter

class AddressesModule(private val profileResponse: ProfileResponse) {

    fun provideAddressesPresenter(context: Context, repository: AccountRepository, rxSchedulers: AppSchedulers, addressesDataSource: AddressesDataSource): AddressesPresenter {
        // The presenter gets the profile this module was built with; it needs the profile's
        // country code.
        val profile = profileResponse
        // profile refers to the same object the module holds and is not a copy. Presenters built
        // by one module therefore share one ProfileResponse.
        return AddressesPresenter(context, repository, rxSchedulers, addressesDataSource, profile)
    }
}
