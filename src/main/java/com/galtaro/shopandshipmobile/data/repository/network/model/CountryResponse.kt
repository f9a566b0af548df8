/*
 * Describes one country as Gson decodes it: a nullable name, code and postal-code mask, plus four
 * availability flags that each read false when their key is missing.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class CountryResponse(
    @SerializedName("name") val name: String? = null,
    @SerializedName("code") val code: String? = null,
    @SerializedName("pcMask") val pcMask: String? = null,
    @SerializedName("snsAvailable") val snsAvailable: Boolean = false,
    @SerializedName("mailboxAvailable") val mailboxAvailable: Boolean = false,
    @SerializedName("w3WAddressAvailable") val w3WAddressAvailable: Boolean = false,
    @SerializedName("lockersAllowed") val lockersAllowed: Boolean = false
)
