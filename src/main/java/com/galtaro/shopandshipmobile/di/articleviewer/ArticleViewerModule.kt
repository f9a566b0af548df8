/*
 * Builds the article presenter for one DiscoverMoreItem fixed at module construction, plus the
 * articles repository and schedulers from the graph.
 */
package com.galtaro.shopandshipmobile.di.articleviewer

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticlePresenter
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import dagger.Module
import dagger.Provides

@Module
class ArticleViewerModule(private val discoverMoreItem: DiscoverMoreItem) {

    /**
     * The parameter order here differs from the constructor's, which takes the item first, then
     * the repository, then the schedulers.
     */
    @Provides
    fun provideArticlePresenter(
        rxSchedulers: AppSchedulers,
        articlesDataSource: ArticlesRepository
    ) = ArticlePresenter(discoverMoreItem, articlesDataSource, rxSchedulers)
}
