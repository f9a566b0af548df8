/*
 * Load state of the plan list: still loading, plans loaded in display order, or the failure cause.
 */
package com.galtaro.shopandshipmobile.plans

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse

sealed class PlansState {
    object InProgress : PlansState()

    class Success(val plans: Array<MembershipPlanResponse>) : PlansState()

    class Error(val error: Throwable) : PlansState()
}
