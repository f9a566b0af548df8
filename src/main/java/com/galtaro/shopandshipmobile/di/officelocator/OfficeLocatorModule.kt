/*
 * Stateless module that builds the office locator activity's presenter entirely from parent-graph
 * bindings, so Dagger can instantiate it without the caller passing a module.
 */
package com.galtaro.shopandshipmobile.di.officelocator

import android.content.Context
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link OfficeLocatorPresenter}.
 */
@Module
class OfficeLocatorModule {
    /**
     * Context, CurrentCountryProvider, AccountRepository and AppSchedulers must all be bound
     * upstream; this presenter type comes from ui.officelocator, a different class from the one
     * OfficeAddressModule provides.
     */
    @Provides
    fun providePresenter(context: Context, countryDetector: CurrentCountryProvider, repository: AccountRepository,
                         rxSchedulers: AppSchedulers): OfficeLocatorPresenter =
            OfficeLocatorPresenter(context, countryDetector, repository, rxSchedulers)
}
