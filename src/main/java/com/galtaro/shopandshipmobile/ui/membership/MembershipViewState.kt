/*
 * Keeps the membership screen's state in a presenter bound to a MembershipView, so results,
 * selection, flags and errors outlive a detached view and are replayed on attach. applyResult
 * stores plans and subscriptions and recomputes itemId and sectionId, and selectItemById then
 * picks a plan from that stored result. Each view call goes through getView() and is skipped when
 * it returns null, so calls made while detached only update fields.
 */
package com.galtaro.shopandshipmobile.ui.membership

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.ui.membership.MembershipPresenter.AutoRenewState
import mvp.ViewBoundPresenter

class MembershipViewState(var itemId: Long) : ViewBoundPresenter<MembershipView>() {
   /**
    * Starts at 1, and applyResult resets it to 1 when no inactive subscription exists.
    */
   var sectionId: Long = 1L
       private set
    private var processing = false
    private var loading = false
    var result: MembershipPlanResult? = null
    /**
     * Held for replay on the next attach and cleared once shown.
     */
    private var pendingError: Throwable? = null
    var selectedItem: MembershipPlanResponse? = null

    /**
     * While loading, only toolbar progress is shown. Otherwise stored plans and any pending error
     * are replayed, and the error is cleared so it shows once. The selected plan id falls back to
     * 0 when nothing is selected.
     */
    override fun onViewAttached() {
        if (this.loading) {
            getView()?.showToolbarProgress()
        } else {
            getView()?.showContent()
            result?.let { res -> getView()?.showPlans(itemId, res, selectedItem?.planId ?: 0L) }
            pendingError?.let {
                getView()?.showError(it)
                pendingError = null
            }
        }
        getView()?.setAutoRenewSwitch(selectedItem != null)
    }

    override fun onViewDetached() {
    }

    override fun showProgress() = showProgressIndicator()

    override fun hideProgress() {
        processing = false
        hideProgressIndicator()
        val view = getView()
        if (view != null) {
            // Null when there is no result yet or no subscription matches itemId.
            val activeSub = this.result?.subscriptions?.result?.find { it.planId == this.itemId }
            view.showSubscription(false, activeSub, this.sectionId, false)
        }
    }

    fun showLoading() {
        loading = true
        getView()?.showToolbarProgress()
    }

    fun showEmptyState() = showProgressIndicator()

    fun handleError(e: Throwable) {
        hideProgressIndicator()
        getView()?.showToast(e.localizedMessage)
    }

    fun handleProcessingError(e: Throwable) {
        processing = false
        hideProgressIndicator()
        getView()?.showToast(e.localizedMessage)
    }

    fun pushViewState(refreshing: Boolean) {
        val view = getView()
        if (view != null) {
            view.showSubscription(
                processing,
                result?.subscriptions?.result?.find { it.planId == itemId },
                this.sectionId,
                refreshing
            )
        }
    }

    // The active subscription becomes the current item, the first inactive one the section.
    fun applyResult(res: MembershipPlanResult) {
        this.result = res
        // Example: subscriptions [{planId 3, inactive}, {planId 5, active}] give itemId 5 and
        // sectionId 3. If none is active, itemId keeps its previous value.
        itemId = this.result?.subscriptions?.result?.find { it.active }?.planId ?: this.itemId
        this.sectionId =
            this.result?.subscriptions?.result?.find { it.active.not() }?.planId ?: 1L
        getView()?.showPlans(itemId, res, selectedItem?.planId ?: 0L)
    }

    fun selectItemById(planId: Long) {
        // Becomes null if planId is absent from plans or no result has arrived yet.
        this.selectedItem = this.result?.plans?.find { it.planId == planId }
        getView()?.setAutoRenewSwitch(this.selectedItem != null)
    }

    /**
     * Shown and cleared at once when a view is attached. When detached, it stays pending for
     * onViewAttached.
     */
    fun setPendingError(e: Throwable) {
        this.pendingError = e
        getView()?.hideOptionsProgress()
        this.pendingError?.let {
            getView()?.showError(it)
            this.pendingError = null
        }
    }

    fun setProcessing(loading: Boolean) {
        // The parameter named loading sets processing, not the loading field.
        this.processing = loading
        getView()?.hideOptionsProgress()
        getView()?.setCancelButtonVisible(processing)
    }
    fun resetState() = showProgressIndicator()

    fun showSubscription(
    ) {
        this.processing = true
        hideProgressIndicator()
        val view = getView()
        if (view != null) {
            val activeSub = this.result?.subscriptions?.result?.find { it.planId == this.itemId }
            view.showSubscription(this.processing, activeSub, this.sectionId, false)
        }
    }

    fun dispatchResult(state: AutoRenewState) {
        this.processing = false
        getView()?.showAutoRenewState(state)
    }

    fun fallbackToEmptyError(e: Throwable) {
        this.pendingError = e
        getView()?.showError(e)
        // Unlike setPendingError, the error stays pending after being shown, so the next
        // non-loading attach shows it again.
        this.pendingError = e
    }

    fun notifyContentReady() {
        getView()?.showOptionsProgress()
    }
    fun refreshPlanState() = hideProgressIndicator()
    fun finishLoading() {
        // Clearing loading lets the next onViewAttached take the replay branch.
        this.loading = false
        getView()?.showContent()
    }

    /**
     * Calls the superclass versions directly because this class overrides showProgress and
     * hideProgress.
     */
    private fun showProgressIndicator() = super.showProgress()

    private fun hideProgressIndicator() = super.hideProgress()
}
