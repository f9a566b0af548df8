/*
 * Gson model for the countries asset: zone IDs mapped to ZoneInfo, plus country entries keyed by
 * string.
 */
package com.galtaro.shopandshipmobile.location.model

import com.google.gson.annotations.SerializedName

class CountriesInfo {
    @SerializedName("zones")
    val zones: Map<String, ZoneInfo> = emptyMap()

    @SerializedName("countries")
    val countries: Map<String, CountryInfo> = emptyMap()
}
