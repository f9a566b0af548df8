/*
 * Lists the screen operations the membership presenter and its view state call. These cover
 * progress indicators, the plan list, the flex dialog, the subscription summary, auto-renew state,
 * errors and navigation to plan information.
 */
package com.galtaro.shopandshipmobile.ui.membership

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionResponse
import mvp.BaseView

interface MembershipView : BaseView {

    fun setAutoRenewSwitch(autoRenewPref: Boolean)
    fun showError(e: Throwable)
    fun navigateToPlansInfo()
    fun showAutoRenewState(state: MembershipPresenter.AutoRenewState)
    fun showOptionsProgress()
    fun hideOptionsProgress()
    fun showToolbarProgress()
    fun dismissFlexDialog()
    /**
     * Receives the selected plan id and section id along with the combined plans and subscriptions
     * result.
     */
    fun showPlans(selectedPlanId: Long, result: MembershipPlanResult, sectionId: Long)
    fun showFlexDialog(plan: MembershipPlanResponse, sectionId: Long)
    fun showSubscription(autoRenewFeatureEnabled: Boolean, subscription: UserSubscriptionResponse?, selectedPlanId: Long, plansEmpty: Boolean)
    fun showContent()
    fun setCancelButtonVisible(visible: Boolean)
}
