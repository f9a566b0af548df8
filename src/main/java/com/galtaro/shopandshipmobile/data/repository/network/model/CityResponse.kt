/*
 * Holds one city entry decoded by Gson; its name, country code, state and postal code may each be
 * absent and then stay null.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class CityResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("countryCode") val countryCode: String? = null,
    @SerializedName("state") val state: String? = null,
    @SerializedName("postalCode") val postalCode: String? = null,
)
