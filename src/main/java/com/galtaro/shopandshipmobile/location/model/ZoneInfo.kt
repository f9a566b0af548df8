/*
 * Gson model for one time zone: the country codes that use it.
 */
package com.galtaro.shopandshipmobile.location.model

import com.google.gson.annotations.SerializedName

class ZoneInfo {
    @SerializedName("countries")
    val countries: Set<String> = emptySet()
}
