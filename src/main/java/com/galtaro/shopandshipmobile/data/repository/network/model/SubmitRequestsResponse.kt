/*
 * Wraps the array of submit-request results under the JSON key result, with equals and hashCode
 * comparing that array by content rather than by reference.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class SubmitRequestsResponse (
    @SerializedName("result") val result: Array<SubmitRequestResponse>,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as SubmitRequestsResponse

        if (!result.contentEquals(other.result)) return false

        return true
    }

    override fun hashCode(): Int {
        return result.contentHashCode()
    }
}
