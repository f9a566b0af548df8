/*
 * Provides a locker presenter bound to the country code passed when the module is created,
 * together with the account repository and the schedulers.
 */
package com.galtaro.shopandshipmobile.di.locker

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.locker.LockerPresenter
import dagger.Module
import dagger.Provides

/**
 * One module instance per country code; the string reaches the presenter as given, with no check
 * here.
 */
@Module
class LockerModule(private val countryCode: String) {

    @Provides
    fun provideLockerPresenter(
        repository: AccountRepository,
        rxSchedulers: AppSchedulers
    ) = LockerPresenter(countryCode, repository, rxSchedulers)
}
