package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

/**
 * Subscription payment with a card already in the wallet: the card goes out under the JSON key
 * paymentCard as {"guid": ...}.
 */
data class SignUpExistCreditCardPaymentRequest(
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
    @SerializedName("paymentCard")
    var creditCard: CreditCardRequestOnlyId
)
