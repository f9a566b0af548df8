/*
 * Builds DiscoverMoreItem arrays from ArticlesRepository streams through DiscoverMoreMapper.
 * Featured articles feed the Discover More list, and country articles feed the featured list.
 */
package com.galtaro.shopandshipmobile.discovermore

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import io.reactivex.Single

internal class DiscoverMoreRepository(private val mArticlesDataSource: ArticlesRepository) : DiscoverMoreDataSource {

    override fun getDiscoverMoreItems(): Single<Array<DiscoverMoreItem?>> {
        // Article order is kept. collect emits only once the article source completes, and unmapped
        // keys stay as null slots.
        return mArticlesDataSource.getFeaturedArticles()
                .collect({ ArrayList<DiscoverMoreItem?>() },
                        { list, article -> list.add(DiscoverMoreMapper.toDiscoverMoreItem(article)) })
                .map { it.toTypedArray() }
    }

    /**
     * Follows the same collect-then-map steps as getDiscoverMoreItems but reads country articles.
     * A source that completes without items still yields an empty array, because collect emits its
     * initial list.
     */
    override fun getFeaturedItems(): Single<Array<DiscoverMoreItem?>> {
        return mArticlesDataSource.getCountryArticles()
                .collect({ ArrayList<DiscoverMoreItem?>() },
                        { list, article -> list.add(DiscoverMoreMapper.toDiscoverMoreItem(article)) })
                .map { it.toTypedArray() }
    }

}
