/*
 * Holds one transaction as Gson maps it from JSON, reading the key guid into id and ts into a
 * nullable Date.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName
import java.util.Date

/**
 * There are no array properties, so the generated data-class equals and hashCode already compare
 * every field by value.
 */
data class TransactionsResponse(
    @SerializedName("guid") val id: String,
    @SerializedName("amount") val amount: Float,
    @SerializedName("currency") val currency: String,
    @SerializedName("status") val status: String,
    @SerializedName("confirmationNumber") val confirmationNumber: String,
    @SerializedName("payerName") val payerName: String,
    @SerializedName("paymentMethodName") val paymentMethodName: String,
    @SerializedName("paymentMethodNumber") val paymentMethodNumber: String,
    @SerializedName("paymentMethodExpiryDate") val paymentMethodExpiryDate: String,
    @SerializedName("ts") val ts: Date?
)
