/*
 * Describes a user's subscription: plan id, start date string, optional expiry date and the
 * auto-renewal and active flags. Gson maps each of them by its SerializedName key.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UserSubscriptionResponse(
    @SerializedName("planId")
    val planId: Long,
    @SerializedName("startDate")
    val startDate: String,
    @SerializedName("expiryDate")
    val expiryDate: String?,
    @SerializedName("autoRenewal")
    val autoRenewal: Boolean,
    @SerializedName("active")
    val active: Boolean
){
    /**
     * The dates are printed as the raw strings received.
     */
    override fun toString(): String {
        return "UserSubscriptionResponse(planId=$planId, startDate=$startDate, expiryDate=$expiryDate, autoRenewal=$autoRenewal, active=$active)"
    }
}
