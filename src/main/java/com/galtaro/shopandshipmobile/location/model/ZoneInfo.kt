package com.galtaro.shopandshipmobile.location.model

import e.d.d.y.SerializedName

/**
 * These are the codes findTimeZone tests with exact string matching.
 */
class ZoneInfo {
    @SerializedName("countries")
    val countries: Set<String> = emptySet()
}
