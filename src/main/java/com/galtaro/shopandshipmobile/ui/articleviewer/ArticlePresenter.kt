package com.galtaro.shopandshipmobile.ui.articleviewer

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import mvp.BasePresenter
import java.net.URI

class ArticlePresenter(
        private val discoverMoreItem: DiscoverMoreItem,
        private val articlesDataSource: ArticlesRepository,
        private val rxSchedulers: AppSchedulers
) : BasePresenter<ArticleView>() {

    override fun attachView(view: ArticleView) {
        super.attachView(view)
        // Runs on every attach; the activity attaches in onStart, so returning to it reloads the
        // article.
        loadArticle()
    }

    private fun loadArticle() {
        // The link is carried in the item's description, not in a dedicated field.
        val link = discoverMoreItem.description

        if (link == null) {
            view?.showInvalidLink()
            return
        }
        view?.showTitle(discoverMoreItem.title)

        try {
            // URI.create throws IllegalArgumentException for a malformed string, which the catch
            // below turns into showLinkError.
            val uri = URI.create(link)

            if ("asset" == uri.scheme) {
                addDisposable(articlesDataSource.loadArticleContent(uri.authority)
                        .compose(rxSchedulers.ioToMainSingle())
                        .subscribe(
                                { article -> view?.loadArticle(article) },
                                { throwable -> view?.showLoadingError(throwable) }
                        ))
            } else {
                view?.loadUri(uri)
            }
        } catch (e: Exception) {
            view?.showLinkError(e)
        }
    }
}
