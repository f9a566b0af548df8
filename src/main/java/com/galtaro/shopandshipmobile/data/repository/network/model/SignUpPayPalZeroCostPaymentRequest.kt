/*
 * Gson request body with the plan, the optional promo code and the three payment flags, but no
 * payment method object. Every value must be passed to the constructor.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class SignUpPayPalZeroCostPaymentRequest(
    @SerializedName("subscriptionPlanId")
    var subscriptionPlanId: Long,
    @SerializedName("promoCode")
    var promoCode: String?,
    @SerializedName("savePaymentMethod")
    var savePaymentMethod: Boolean,
    @SerializedName("enableAutoPay")
    var enableAutoPay: Boolean,
    @SerializedName("enableAutoRenew")
    var enableAutoRenew: Boolean
)
