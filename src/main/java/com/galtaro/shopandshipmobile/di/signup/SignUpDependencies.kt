/*
 * Declares provision methods for AccountRepository, AppSchedulers, ShipmentsSource and
 * SignUpListener, the same types requested by the sign-up and picker modules, so a component
 * implementing it must bind every one.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener

interface SignUpDependencies {

    fun repository() : AccountRepository

    fun rxSchedulers(): AppSchedulers

    fun snsCountriesDataSource(): ShipmentsSource

    fun citiesDataSource() : SignUpListener
}
