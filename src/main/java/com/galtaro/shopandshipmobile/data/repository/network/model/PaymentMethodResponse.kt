/*
 * A saved payment method as the server returns it; guid maps to id and paymentOptionName maps to
 * methodName, and isDefault is a var so it can change after parsing.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class PaymentMethodResponse(
    @SerializedName("cardNumber") val cardNumber: String,
    @SerializedName("expiryDate") val expiryDate: String,
    @SerializedName("guid") val id: String,
    @SerializedName("paymentOptionId") val paymentOptionId: Long,
    @SerializedName("paymentOptionName") val methodName: String,
    @SerializedName("holderName") val holderName: String,
    @SerializedName("default") var isDefault: Boolean
)
