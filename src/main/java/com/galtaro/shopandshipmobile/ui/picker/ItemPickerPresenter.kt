/*
 * Holds a cached item list, a loading flag and a pending error for a picker view, and replays that
 * state to each view that attaches. Load results come in from outside through startLoading,
 * onItemsLoaded and onError. filterItems runs a case-insensitive substring filter over the cached
 * list on the computation scheduler and delivers the matches on the main thread. Errors are stored
 * in a field and handed to showError, which picks a view method by exception type and clears the
 * error once a view has received it. If no items are cached, filterItems raises NoItemsException,
 * which becomes the empty state.
 */
package com.galtaro.shopandshipmobile.ui.picker

import com.galtaro.shopandshipmobile.tracking.model.ListItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.validation.ErrorMapper.NetworkException
import com.galtaro.shopandshipmobile.validation.ErrorMapper.ServerException
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.functions.Predicate
import mvp.ViewBoundPresenter

class ItemPickerPresenter(private val rxSchedulers: AppSchedulers) : ViewBoundPresenter<PickerView>() {
    /**
     * Pending error. showError clears it only when a view is attached, so an error that arrives
     * while detached is shown by updateView on the next attach.
     */
    private var error: Throwable? = null
    private var loading = false
    /**
     * This is the full list from onItemsLoaded. filterItems always filters this list, not the last
     * filtered result, so both narrowing and widening a query work.
     */
    var items: List<ListItem>? = null
        private set

    /**
     * Raised by filterItems when it is called before any items have arrived; showError maps it to
     * showEmpty.
     */
    class NoItemsException : Throwable()

    protected override fun onViewAttached() {
        updateView()
    }

    protected override fun onViewDetached() {
        hideProgress()
    }

    override fun hideProgress() {
        view?.clearSelection()
    }

    override fun showProgress() {
        view?.showLoading()
    }

    fun stopLoading() {
        loading = false
        hideProgress()
    }

    fun getIsLoading(): Boolean {
        return loading
    }

    fun onItemsLoaded(items: List<ListItem>) {
        this.items = items
        loading = false
        view?.showSelectables(this.items!!)
        view?.setLoading(true)
        hideProgress()
    }

    fun onError(e: Throwable) {
        error = e
        view?.setLoading(false)
        loading = false
        hideProgress()
        showError()
    }

    /**
     * The returned Disposable belongs to the caller; the presenter does not keep it.
     */
    fun filterItems(query: String): Disposable {
        // With no cached list the Observable fails at once and has no scheduler, so the error is
        // handled synchronously on the calling thread.
        return if (items == null) Observable.error<Any>(NoItemsException()).subscribe(
            NoOpConsumer(),
            Consumer<Throwable> { t ->
                setError(t)
                showError()
            }) else Observable.fromIterable<ListItem>(items!!)
            .filter(NameQueryFilter(query))
            .toList()
            .compose(rxSchedulers.computationToMainSingle())
            .subscribe(
                Consumer<List<ListItem>> { l ->
                    if (l.size > 0) view?.showSelectables(l)
                    else view?.showEmpty()
                },
                Consumer<Throwable> { t ->
                    setError(t)
                    showError()
                })
    }

    private class NameQueryFilter(private val mQuery: String) : Predicate<ListItem> {
        @Throws(Exception::class)
        override fun test(item: ListItem): Boolean {
            // Matching is on any part of the string, ignoring case: query "abc" matches searchText "ABC"
            // and "xabcd".
            return item.searchText.contains(mQuery, ignoreCase = true)
        }
    }

    /**
     * Success sink for the Observable in filterItems that only ever fails, so accept is never
     * reached.
     */
    private class NoOpConsumer : Consumer<Any?> {
        @Throws(Exception::class)
        override fun accept(`object`: Any?) {
        }
    }

    fun setError(error: Throwable?) {
        this.error = error
    }

    fun startLoading() {
        loading = true
        view?.showLoading()
    }

    /**
     * Replays stored state to a newly attached view. Loading takes precedence, then a pending
     * error, and only then the cached list.
     */
    private fun updateView() {
        val view = view
        if (view != null) {
            view!!.setLoading(!loading && items != null)
            if (loading) {
                showProgress()
            } else {
                hideProgress()
                if (error != null) {
                    showError()
                    error = null
                } else if (items != null) {
                    view!!.showSelectables(items!!)
                }
            }
        }
    }

    /**
     * Does nothing without an attached view, so the error stays stored for updateView to show
     * later.
     */
    private fun showError() {
        val view = view
        if (view != null) if (error != null) {
            if (error is NoItemsException) {
                view!!.showEmpty()
            } else if (error is ServerException) {
                view!!.showServerError()
            } else if (error is NetworkException) {
                view!!.showContent()
            } else {
                // "FATAL" is shown when the exception carries no message.
                view!!.showMessage(error!!.localizedMessage ?: "FATAL")
            }
            // Clearing here means each stored error reaches the view at most once.
            error = null
        }
    }
}
