/*
 * Provides the Discover More presenter from the articles repository and the schedulers held in the
 * enclosing graph.
 */
package com.galtaro.shopandshipmobile.di.discovermore

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMorePresenter
import dagger.Module
import dagger.Provides

@Module
class DiscoverMoreModule {

    /**
     * Unscoped, so each injection yields a new presenter.
     */
    @Provides
    fun provideDiscoverMorePresenter(
        articlesDataSource: ArticlesRepository,
        rxSchedulers: AppSchedulers
    ) = DiscoverMorePresenter(articlesDataSource, rxSchedulers)
}
