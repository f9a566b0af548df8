/*
 * Carries a rate value and its currency for one subscription plan id, read by Gson from JSON.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class CalculationRateResponse(
    @SerializedName("subscriptionPlanId")
    val subscriptionPlanId: Long,
    @SerializedName("value")
    val value: Float,
    @SerializedName("currency")
    val currency: String
)
