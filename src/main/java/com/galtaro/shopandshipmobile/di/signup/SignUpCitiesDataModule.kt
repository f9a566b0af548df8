/*
 * Binds the SignUpListener type to a new CountryPresenter, so any consumer asking for
 * SignUpListener, such as PickerModule or SignUpCitiesModule, receives that implementation.
 */
package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.CountryPresenter
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link CountryPresenter}.
 */
@Module
class SignUpCitiesDataModule {

    /**
     * Unscoped, so each request creates a separate CountryPresenter built from the repository and
     * schedulers.
     */
    @Provides
    fun provideCitiesDataSource(repository: AccountRepository, rxSchedulers: AppSchedulers): SignUpListener {
        return CountryPresenter(repository, rxSchedulers)
    }

}
