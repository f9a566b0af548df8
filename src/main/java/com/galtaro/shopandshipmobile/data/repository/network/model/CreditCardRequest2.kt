package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

/**
 * Card Entity
 */
data class CreditCardRequest2(
    @SerializedName("holderName") val holderName: String,
    @SerializedName("cardNumber") val cardNumber: String,
    @SerializedName("expiryDate") val expiryDate: String,
    @SerializedName("secureCode") val secureCode: String,
    @SerializedName("default") val isDefault: Boolean
)
