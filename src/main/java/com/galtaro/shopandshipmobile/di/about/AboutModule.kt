/*
 * Builds the About screen's presenter from the articles repository and schedulers supplied by the
 * enclosing graph.
 */
package com.galtaro.shopandshipmobile.di.about

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.about.AboutPresenter
import dagger.Module
import dagger.Provides

@Module
class AboutModule {

    /**
     * Unscoped, so every injection creates a fresh AboutPresenter.
     */
    @Provides
    fun provideAboutPresenter(
        articlesDataSource: ArticlesRepository,
        rxSchedulers: AppSchedulers
    ) = AboutPresenter(articlesDataSource, rxSchedulers)
}
