/*
 * Holds the loaded plans and the selected plan id between the presenter and the view. When the
 * presenter reports a load result, it stores the plans and forwards them or the error to the view
 * if one is attached. buildSelectedPlan turns the selected id into a SignUpSelectedPlanModel, or
 * returns null when no loaded plan matches.
 */
package com.galtaro.shopandshipmobile.ui.signup.plan

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import mvp.ViewBoundPresenter

class SelectedPlanState constructor(private var selectedPlanId: Long) : ViewBoundPresenter<PlanSelectionView>() {

    private var plans: Array<MembershipPlanResponse> = emptyArray()

    override fun onViewAttached() {
        reset()
    }

    override fun onViewDetached() {
    }

    private fun reset() {
    }

    fun onPlansLoaded(plans: Array<MembershipPlanResponse>) {
        this.plans = plans
        view?.hideLoading()
        view?.showPlans(plans, selectedPlanId)
    }

    fun onPlansFailed(throwable: Throwable) {
        // Clears the plans, so buildSelectedPlan returns null until a later successful load.
        plans = emptyArray()
        view?.hideLoading()
        view?.showError(throwable)
    }

    /**
     * Folds over all the plans. Example: with ids 3, 5, 5, the later plan with id 5 is used. An id
     * of 0 or an empty list yields null.
     */
    fun buildSelectedPlan(): SignUpSelectedPlanModel? {
        // The last plan with a matching id wins
        val selectedPlan = plans.fold(null as MembershipPlanResponse?) { acc, plan ->
            if (plan.planId == selectedPlanId)
                plan
            else
                acc
        }

        if (selectedPlan != null) {
            return SignUpSelectedPlanModel(selectedPlan.planId,
                              selectedPlan.amount,
                              selectedPlan.duration,
                              selectedPlan.additionalDuration,
                              selectedPlan.currencyCode)
        }

        return null
    }

    fun selectPlanId(planId: Long) {
        selectedPlanId = planId
    }

    fun showLoadingState() {
        view?.showLoading()
    }

}
