/*
 * Gson model for one country entry. Its name stays null when absent.
 */
package com.galtaro.shopandshipmobile.location.model

import com.google.gson.annotations.SerializedName

class CountryInfo {
    @SerializedName("name")
    val name: String? = null
}
