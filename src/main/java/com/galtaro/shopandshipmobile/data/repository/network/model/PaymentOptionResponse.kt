/*
 * One payment option with its id, its name and a validation regex that may be null.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class PaymentOptionResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("name") val name: String,
    @SerializedName("validationRegex") val validationRegex: String?
)
