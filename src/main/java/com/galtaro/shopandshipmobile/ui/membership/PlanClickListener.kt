/*
 * Click listener for one plan row that passes its fixed planId to the activity's
 * updateSelectedPlan, which reselects the rows and notifies the presenter.
 */
package com.galtaro.shopandshipmobile.ui.membership

import android.view.View

class PlanClickListener(
    private val planId: Long,
    private val activity: MembershipPlanActivity,
    planIds: Array<Long>,
    selectPlanId: Long
) : View.OnClickListener {
    override fun onClick(view: View?) {
        activity.updateSelectedPlan(planId)
    }
}
