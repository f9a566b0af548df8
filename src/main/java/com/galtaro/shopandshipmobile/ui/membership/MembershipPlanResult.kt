/*
 * Holds the membership plans loaded for the user together with the user's subscriptions, which the
 * presenter hands to its view state as one result. Plans are compared and hashed by array content.
 */
package com.galtaro.shopandshipmobile.ui.membership

import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionsResponse

data class MembershipPlanResult(
    val plans: Array<MembershipPlanResponse>,
    val subscriptions: UserSubscriptionsResponse
) {
    // Plans are compared by content rather than by array reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MembershipPlanResult

        if (!plans.contentEquals(other.plans)) return false
        if (subscriptions != other.subscriptions) return false

        return true
    }

    override fun hashCode(): Int {
        // The content hash of the plans is combined with the subscriptions hash, so two results
        // with equal plan contents hash alike.
        var result = plans.contentHashCode()
        result = 31 * result + subscriptions.hashCode()
        return result
    }
}
