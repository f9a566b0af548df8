/*
 * Keeps the latest load state, which starts as loading, and pushes it to the view on each change
 * and again on each attach, so a view that attaches late still sees the current state.
 */
package com.galtaro.shopandshipmobile.ui.mailbox

import com.galtaro.shopandshipmobile.cityload.CitiesState
import mvp.ViewBoundPresenter

class MailboxStatusPresenter : ViewBoundPresenter<MailboxesView>() {

    private var status: CitiesState = CitiesState.LoadingState

    private fun notifyView() {
        // With no view attached nothing is shown, but the stored state is still delivered on the
        // next attach.
        getView()?.showStatus(status)
    }

    override fun onViewAttached() = notifyView()

    override fun onViewDetached() {}

    fun setStatus(status: CitiesState) {
        this.status = status
        notifyView()
    }

}
