/*
 * Runs three-word searches on a background thread and passes results and errors to a result
 * holder, which keeps them for whichever view is attached. Selecting an item goes straight to the
 * view.
 */
package com.galtaro.shopandshipmobile.ui.w3words

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.W3WordsItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import mvp.BasePresenter

class W3WordsPresenter constructor(private val repository: AccountRepository,
                                   private val rxSchedulers: AppSchedulers)
    : BasePresenter<W3WordsView>() {
    private val results = W3WordsResultHolder()

    override fun attachView(view: W3WordsView) {
        super.attachView(view)
        results.attachView(view)
    }

    /**
     * Empty queries are ignored. doFinally hides progress after success, error or disposal, and
     * the subscription is handed to addDisposable in the base presenter.
     */
    fun search(query: String, countryCode: String) {
        if (query.isNotEmpty()) {
            val d = repository.getW3Words("YOUR_API_KEY", query, countryCode)
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe(NoOpConsumer)
                    .doFinally { results.hideProgress() }
                    .subscribe(fun(result: Array<W3WordsItem>) {
                        results.onSuccess(result)
                    }, fun(error: Throwable) {
                        results.onError(error)
                    })
            addDisposable(d)
        }
    }

    fun selectItem(w3WordsItem: W3WordsItem) {
        view?.returnSelectedItem(w3WordsItem)
    }

    override fun detachView() {
        results.detachView()
        super.detachView()
    }
}
