/*
 * Dagger module that builds a new W3WordsPresenter from the account repository and schedulers
 * resolved from the graph.
 */
package com.galtaro.shopandshipmobile.di.w3words

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsPresenter
import dagger.Module
import dagger.Provides

@Module
class W3WordsModule {

    /**
     * Unscoped provider, so each injection gets its own presenter.
     */
    @Provides
    fun provideW3WordsPresenter(repository: AccountRepository,
                               rxSchedulers: AppSchedulers
    ): W3WordsPresenter {
        return W3WordsPresenter(repository, rxSchedulers)
    }
}
