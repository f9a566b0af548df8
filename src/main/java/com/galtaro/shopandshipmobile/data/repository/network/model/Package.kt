/*
 * Wraps the array of city entries found under the JSON key result.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class Package(
    @SerializedName("result") val result: Array<CityResponse>
)
