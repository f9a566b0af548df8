/*
 * Gson request body with a plan id, an optional promo code, three payment flags and a card sent
 * under the key paymentCard. Every property has a default, so an empty instance can be built and
 * then filled in field by field.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class SignUpNewCreditCardPaymentRequest(
    @SerializedName("subscriptionPlanId")
    var subscriptionPlanId: Long = 0,
    @SerializedName("promoCode")
    var promoCode: String? = null,
    @SerializedName("savePaymentMethod")
    var savePaymentMethod: Boolean = false,
    @SerializedName("enableAutoPay")
    var enableAutoPay: Boolean = false,
    @SerializedName("enableAutoRenew")
    var enableAutoRenew: Boolean = false,
    @SerializedName("paymentCard")
    var creditCard: CreditCardRequest2? = null
)
