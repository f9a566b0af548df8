/*
 * Wraps the array of countries found under the JSON key result.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class CountryListResponse(
    @SerializedName("result") val result: Array<CountryResponse>,
)
