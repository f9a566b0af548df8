/*
 * Dagger module that builds a new SubmitRequestPresenter for each request from the account
 * repository and app schedulers in the graph.
 */
package com.galtaro.shopandshipmobile.di.submitrequest

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestPresenter
import dagger.Module
import dagger.Provides

@Module
class SubmitRequestModule {

    /**
     * It has no scope annotation, so injections do not share presenters.
     */
    @Provides
    fun provideSubmitRequestPresenter(repository: AccountRepository,
                                      rxSchedulers: AppSchedulers
    ): SubmitRequestPresenter {
        return SubmitRequestPresenter(repository, rxSchedulers)
    }
}
