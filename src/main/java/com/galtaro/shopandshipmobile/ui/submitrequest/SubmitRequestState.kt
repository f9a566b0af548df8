/*
 * Holds the form values the presenter sends and tracks a single submit request. After each state
 * change it re-binds the tracker to the view, so the view shows the latest state.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest

import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import mvp.ViewBoundPresenter
import mvp.request.RequestTracker

class SubmitRequestState : ViewBoundPresenter<SubmitRequestView>() {

    var requestId: Long = 0
    var subject: String = ""
    var description: String = ""

    /**
     * The tracker stores the start, success or error of the submit under the "submit_request" key.
     */
    private val submitResult = RequestTracker<SubmitRequestResponse>(
        "submit_request"
    )

    override fun onViewAttached() {
        // A newly attached view receives the tracker's current state, including a result that
        // completed while no view was attached.
        view?.let { submitResult.bind(it) }
    }

    override fun onViewDetached() {
    }

    /**
     * Must be called before onSuccess or onError so progress and the tracker's started state come
     * first.
     */
    fun submit() {
        showProgress()
        submitResult.start()
    }

    fun onSuccess(res: SubmitRequestResponse) {
        submitResult.setSuccess(res)
        view?.let { submitResult.bind(it) }
    }

    fun onError(error: Throwable) {
        submitResult.setError(error)
        view?.let { submitResult.bind(it) }
    }
}
