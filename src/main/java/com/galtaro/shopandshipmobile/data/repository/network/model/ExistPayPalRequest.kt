/*
 * Gson request body holding one guid, serialized under "guid".
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class ExistPayPalRequest(
        @SerializedName("guid") val guid: String
)
