/*
 * Supplies article key/link pairs, both country-filtered and featured, and loads an article's text
 * content by file name.
 */
package com.galtaro.shopandshipmobile.articles

import com.galtaro.shopandshipmobile.model.config.KeyValue
import io.reactivex.Observable
import io.reactivex.Single

interface ArticlesRepository {
    fun getCountryArticles(): Observable<KeyValue>
    fun getFeaturedArticles(): Observable<KeyValue>
    fun loadArticleContent(fileName: String): Single<String>
}
