package com.galtaro.shopandshipmobile.location.model

import e.d.d.y.SerializedName

/**
 * The name stays null when the JSON entry leaves it out.
 */
class CountryInfo {
    @SerializedName("name")
    val name: String? = null
}
