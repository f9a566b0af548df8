/*
 * Keeps the agreed and Next-enabled flags and pushes them to whatever view is attached.
 */
package com.galtaro.shopandshipmobile.ui.termsconditions

import mvp.ViewBoundPresenter

class TermsConditionState : ViewBoundPresenter<TermsConditionView>() {

    private var nextEnabled = false

    private var agreed = false

    private fun notifyNextEnabled() {
        view?.setNextEnabled(nextEnabled)
    }

    /**
     * Re-sends the Next state so a newly attached view matches the stored flag.
     */
    override fun onViewAttached() {
        notifyNextEnabled()
    }

    override fun onViewDetached() {
    }

    fun isAgreed(): Boolean {
        return agreed
    }

    fun setNextEnabled(enabled: Boolean) {
        nextEnabled = enabled
        view?.setNextEnabled(nextEnabled)
    }

    /**
     * Next follows the agreed value, and the checkbox's enabled state is set to the same value.
     */
    fun setAgreed(enabled: Boolean) {
        agreed = enabled
        setNextEnabled(enabled)
        view?.setAgreeEnabled(agreed)
    }
}
