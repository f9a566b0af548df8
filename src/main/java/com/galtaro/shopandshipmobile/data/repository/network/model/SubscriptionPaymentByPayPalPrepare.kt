/*
 * Carries a subscription plan id, an optional promo code and whether to save the payment method,
 * each keyed for Gson.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class SubscriptionPaymentByPayPalPrepare (
    @SerializedName("subscriptionPlanId") val subscriptionPlanId: Long,
    @SerializedName("promoCode") val promoCode: String?,
    @SerializedName("savePaymentMethod") val savePaymentMethod: Boolean
)
