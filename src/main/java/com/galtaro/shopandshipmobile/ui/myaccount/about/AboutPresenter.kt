/*
 * Loads the discover-more items once, keeps them, and hands them to whichever AboutView is
 * attached. attachView either replays the kept array or starts the load. The load shows progress,
 * drops null entries and moves through the app schedulers. It then stores and shows the result, or
 * reports the error to the view.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.about

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.discovermore.DiscoverMoreDataSource as DiscoverMoreInteractor
import com.galtaro.shopandshipmobile.discovermore.DiscoverMoreRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import mvp.BasePresenter
import javax.inject.Inject

class AboutPresenter @Inject constructor(
    articlesDataSource: ArticlesRepository,
    private val rxSchedulers: AppSchedulers
) : BasePresenter<AboutView>() {

    private val discoverMoreInteractor: DiscoverMoreInteractor = DiscoverMoreRepository(articlesDataSource)
    /**
     * This stays null until the first successful load. A result that arrives while no view is
     * attached is still stored here, because the view calls are null-safe, and it is shown on the
     * next attach.
     */
    private var discoverMoreItems: Array<DiscoverMoreItem>? = null

    override fun attachView(view: AboutView) {
        super.attachView(view)
        // Reuse the items already loaded, fetch them only the first time
        discoverMoreItems?.let { view.showDiscoverMoreItems(it) } ?: run { fetchDiscoverMoreItems() }
    }

    private fun fetchDiscoverMoreItems() {
        view?.showProgress()
        // The subscription is handed to BasePresenter through addDisposable. Nulls are filtered
        // before the array is built, so a source list of [a, null, b] reaches the view as [a, b].
        addDisposable(
            discoverMoreInteractor.getDiscoverMoreItems()
                .map { items -> items.filterNotNull().toTypedArray() }
                .compose(rxSchedulers.ioToMainSingle())
                .subscribe(
                    { discoverMoreItems ->
                        this.discoverMoreItems = discoverMoreItems
                        view?.hideProgress()
                        view?.showDiscoverMoreItems(discoverMoreItems)
                    },
                    { throwable ->
                        throwable.printStackTrace()
                        view?.hideProgress()
                        view?.onError(throwable)
                    }
                )
        )
    }
}
