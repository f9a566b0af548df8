/*
 * Request body holding a token and a default flag, which Gson writes under the JSON keys token and
 * default. Equality and hashing both use the same two fields.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class LinkAccountRequest(
        @SerializedName("token") private val token: String,
        @SerializedName("default") private val isDefault: Boolean,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LinkAccountRequest) return false
        if (token != other.token) return false
        if (isDefault != other.isDefault) return false

        return true
    }

    override fun hashCode(): Int {
        var result = token.hashCode()
        // A Boolean adds 1 or 0; a token hashing to 10 with isDefault true gives 31 * 10 + 1 =
        // 311.
        result = 31 * result + (if (isDefault) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "LinkAccountRequest(token=$token, default=$isDefault)"
    }

}
