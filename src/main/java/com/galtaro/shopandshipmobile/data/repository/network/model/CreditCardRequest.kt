/*
 * Request body for saving a card with its holder, number, expiry, security code and default flag;
 * Gson writes the private fields under their SerializedName keys, so expiryMonth goes out as
 * expiryDate.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class CreditCardRequest(
    @SerializedName("holderName") private var holderName: String?,
    @SerializedName("cardNumber") private var cardNumber: String?,
    @SerializedName("expiryDate") private var expiryMonth: String?,
    @SerializedName("secureCode") private var secureCode: String?,
    @SerializedName("default") private var default: Boolean
)
