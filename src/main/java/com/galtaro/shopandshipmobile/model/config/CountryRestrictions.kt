/*
 * Gson config model: blacklisted country codes plus a link, each null when absent.
 */
package com.galtaro.shopandshipmobile.model.config

import com.google.gson.annotations.SerializedName

class CountryRestrictions {
    @SerializedName("blacklisted_countries")
    val blacklistedCountries: Set<String>? = null

    @SerializedName("link")
    val link: String? = null
}
