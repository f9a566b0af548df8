package com.galtaro.shopandshipmobile.di.component

import android.content.Context
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter as AddressesDataSource
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesPresenter

class AddressesModule(profileResponse: ProfileResponse) {

    fun provideAddressesPresenter(context: Context, repository: AccountRepository, rxSchedulers: AppSchedulers, addressesDataSource: AddressesDataSource): AddressesPresenter {
        // Reads the account ID from MyAccountActivity's static field; it must be set before this
        // runs, or !! throws NullPointerException.
        val accountId = MyAccountActivity.accountID!!
        return AddressesPresenter(context, repository, rxSchedulers, addressesDataSource, accountId)
    }
}
