/*
 * Stores the package history result, the loading flag, an error not yet shown and the nicknames,
 * so all of them can be rendered whenever a view attaches. Results that arrive while no view is
 * attached are kept and shown by renderState on the next attach.
 */
package com.galtaro.shopandshipmobile.ui.main.history

import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import mvp.ViewBoundPresenter

class PackageHistoryState : ViewBoundPresenter<PackageHistoryView>() {
    var packages: Array<PackageItem>? = null
        private set
    var loading: Boolean = false
        private set
    /**
     * An error that arrived with no view attached; it is shown once and then cleared.
     */
    private var pendingError: Throwable? = null
    private var nicknames: List<Nickname> = emptyList()

    private fun renderState() {
        view?.let { view ->
            if (loading)
                showProgress()
            else {
                hideProgress()
                packages?.let(view::showPackages)
                pendingError?.let { error ->
                    view.showError(error)
                    pendingError = null
                }
            }
            view.setNicknames(nicknames)
        }
    }

    fun updateNicknames(nicknames: List<Nickname>) = applyNicknames(nicknames)

    private fun applyNicknames(nicknames: List<Nickname>) {
        this.nicknames = nicknames
        view?.setNicknames(nicknames)
    }

    override fun onViewAttached() {
        renderState()
    }

    override fun onViewDetached() {}

    fun onPackagesLoaded(result: Array<PackageItem>) {
        // The presenter's doFinally also calls hideProgress, so the view's showEmpty runs twice on
        // success.
        hideProgress()
        packages = result
        loading = false
        view?.showPackages(result)
    }

    fun onError(exception: Throwable) {
        pendingError = exception
        loading = false
        hideProgress()
        view?.let { v ->
            v.showError(exception)
            pendingError = null
        }
    }

    fun startLoading() {
        showProgress()
        loading = true
    }

    public override fun showProgress() {
        view?.showLoading()
    }

    public override fun hideProgress() {
        view?.showEmpty()
    }
}
