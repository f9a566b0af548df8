/*
 * Gson request body holding a new email, serialized under "email".
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UpdateEmailRequest (
        @SerializedName("email") val email: String
)
