/*
 * Stateless module that builds RateCalculatorPresenter entirely from parent-graph bindings,
 * requiring no values from the caller.
 */
package com.galtaro.shopandshipmobile.ratecalculator.di

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link RateCalculatorPresenter}.
 */
@Module
class RateCalculatorModule {
    /**
     * AccountRepository, AppSchedulers, ShipmentsSource and SessionHolder must all be bound
     * upstream; unscoped, so every injection gets a new presenter.
     */
    @Provides
    fun providePresenter(repository: AccountRepository, rxSchedulers: AppSchedulers,
                         countriesDataSource: ShipmentsSource,
                         sessionHolder: SessionHolder): RateCalculatorPresenter {
        return RateCalculatorPresenter(repository, rxSchedulers, countriesDataSource, sessionHolder)
    }
}
