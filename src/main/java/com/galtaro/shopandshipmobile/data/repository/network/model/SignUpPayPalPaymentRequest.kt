/*
 * Gson request body with the same plan, promo code and flags as the card request, but carrying a
 * NewPayPalRequest under the key payPal. No property has a default, and only payPal is read-only.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class SignUpPayPalPaymentRequest(
    @SerializedName("subscriptionPlanId")
    var subscriptionPlanId: Long,
    @SerializedName("promoCode")
    var promoCode: String?,
    @SerializedName("savePaymentMethod")
    var savePaymentMethod: Boolean,
    @SerializedName("enableAutoPay")
    var enableAutoPay: Boolean,
    @SerializedName("enableAutoRenew")
    var enableAutoRenew: Boolean,
    @SerializedName("payPal")
    val payPal: NewPayPalRequest
)
