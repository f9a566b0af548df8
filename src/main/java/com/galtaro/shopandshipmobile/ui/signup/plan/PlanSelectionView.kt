/*
 * Callbacks the presenter and SelectedPlanState use to drive the plan screen: loading, errors, the
 * plan list with its preselected id, Next state and info navigation.
 */
package com.galtaro.shopandshipmobile.ui.signup.plan

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import mvp.BaseView

interface PlanSelectionView : BaseView {

    fun navigateToPlansInfo()

    fun showError(throwable: Throwable)

    fun showLoading()

    fun hideLoading()

    fun showPlans(plans: Array<MembershipPlanResponse>, selectedPlanId: Long)

    fun onSelectedPlanChanged(planId: Long)

}
