/*
 * Builds the addresses presenter, returning the implementation as the AddressesPresenter interface
 * with the given repository and schedulers.
 */
package com.galtaro.shopandshipmobile.addresses

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers

class AddressesPresenterFactory {
    fun createPresenter(repository: AccountRepository, rxSchedulers: AppSchedulers): AddressesPresenter {
        return AddressesPresenterImpl(repository, rxSchedulers)
    }
}
