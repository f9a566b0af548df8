/*
 * Loads the featured items once, caches them and pushes them to whichever DiscoverMoreView is
 * attached. attachView either starts the load or shows the cached array again, so the list
 * survives a detach and reattach without another fetch. Subscriptions are registered through
 * addDisposable, and sign-up clicks are forwarded to the view as navigation.
 */
package com.galtaro.shopandshipmobile.ui.discovermore

import com.galtaro.shopandshipmobile.articles.ArticlesRepository
import com.galtaro.shopandshipmobile.discovermore.DiscoverMoreDataSource
import com.galtaro.shopandshipmobile.discovermore.DiscoverMoreRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import mvp.BasePresenter

class DiscoverMorePresenter(
        articlesDataSource: ArticlesRepository,
        private val rxSchedulers: AppSchedulers) : BasePresenter<DiscoverMoreView>() {

    private val discoverMoreInteractor: DiscoverMoreDataSource = DiscoverMoreRepository(articlesDataSource)

    /**
     * This stays null until the first successful load. A failed load leaves it null, so the next
     * attach tries again.
     */
    private var discoverMoreItems: Array<DiscoverMoreItem>? = null

    override fun attachView(view: DiscoverMoreView) {
        super.attachView(view)
        if (discoverMoreItems == null) {
            loadDiscoverMoreItems()
        } else {
            view.showDiscoverMoreItems(discoverMoreItems!!)
        }
    }

    private fun loadDiscoverMoreItems() {
        // The view can be absent between a detach and the next attach, so every call on it here is
        // null-safe.
        view?.showProgress()

        addDisposable(discoverMoreInteractor.getFeaturedItems()
                // Articles with no tile (null entries) are left out of the list.
                .map { items -> items.filterNotNull().toTypedArray() }
                .compose(rxSchedulers.ioToMainSingle())
                .subscribe({
                    // The result is cached before it is delivered, so a view that attaches later
                    // gets the same array.
                    discoverMoreItems = it
                    view?.hideProgress()
                    view?.showDiscoverMoreItems(it)
                }, {
                    it.printStackTrace()
                    view?.hideProgress()
                    view?.showError(it)
                }))
    }

    fun bindSignUpClicks(signUpClicks: Observable<Any>) {
        addDisposable(signUpClicks.subscribe { (view as DiscoverMoreView).navigateToSignUp() })
    }

}
