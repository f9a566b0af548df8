/*
 * Callbacks through which ArticlePresenter drives the article screen.
 */
package com.galtaro.shopandshipmobile.ui.articleviewer

import mvp.BaseView
import java.net.URI

interface ArticleView : BaseView {
    fun showInvalidLink()
    fun loadUri(uri: URI)
    fun loadArticle(article: String)
    fun showTitle(title: String)
    fun showLinkError(throwable: Throwable)
    fun showLoadingError(throwable: Throwable)
}
