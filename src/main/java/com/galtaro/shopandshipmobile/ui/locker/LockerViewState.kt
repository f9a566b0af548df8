/*
 * Keeps the last locker results, the loading flag and the error for LockerView, and pushes them to
 * whichever view is attached. Offices stay stored and are shown again on every attach, while an
 * error is shown once and then cleared. Each setter updates the stored state and shows it right
 * away if a view is attached; otherwise deliverPending replays it from onViewAttached.
 */
package com.galtaro.shopandshipmobile.ui.locker

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import mvp.ViewBoundPresenter

class LockerViewState : ViewBoundPresenter<LockerView>() {

    private var offices: Array<OfficeClusterItem>? = null
    private var loading = false
    private var error: Throwable? = null

    override fun onViewAttached() {
        deliverPending()

    }

    // Restores the progress state and stored offices and hands a still undelivered error to the attached view.
    private fun deliverPending() {
        view?.let { attachedView ->

            if (loading) {
                showProgress()
            } else {
                hideProgress()
                offices?.let { attachedView.showOffices(it) }
                error?.let {
                    attachedView.showError(it)
                    error = null
                }

            }
        }
    }

    fun setError(exception: Throwable) {
        // If no view is attached, the error waits for deliverPending. For example, an error
        // arriving after onStop is stored, then shown on the next onStart, which makes
        // LockerActivity finish.
        error = exception
        hideProgress()
        loading = false
        view?.let {
            it.showError(exception)
            error = null
        }
    }


    fun setOffices(result: Array<OfficeClusterItem>) {
        hideProgress()
        // Unlike an error, offices are never cleared, so each later attach shows them again.
        offices = result
        loading = false
        view?.let {
            it.showOffices(offices!!)

        }
    }

    fun setLoading() {
        showProgress()
        loading = true
    }

    /**
     * Left empty so the stored state survives a detach and is replayed on the next attach.
     */
    override fun onViewDetached() {

    }
}
