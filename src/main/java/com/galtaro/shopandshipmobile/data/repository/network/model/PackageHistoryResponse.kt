/*
 * Holds one history entry of a package as Gson decodes it: action date, update location, customer
 * description and highlighted status, all as non-null strings.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class PackageHistoryResponse(
    @SerializedName("actionDate") val actionDate: String,
    @SerializedName("updateLocation") val updateLocation: String,
    @SerializedName("customerDescription") val customerDescription: String,
    @SerializedName("highlightedStatus") val highlightedStatus: String,
)
