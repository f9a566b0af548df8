/*
 * Wraps the JSON result array of UserSubscriptionResponse items. equals and hashCode are
 * overridden so that two wrappers match when their arrays match element by element.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UserSubscriptionsResponse(
        @SerializedName("result") val result: Array<UserSubscriptionResponse>
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UserSubscriptionsResponse

        // Each element is compared with UserSubscriptionResponse's equals, in order.
        if (!result.contentEquals(other.result)) return false

        return true
    }

    override fun hashCode(): Int {
        return result.contentHashCode()
    }
}
