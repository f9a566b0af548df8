/*
 * Holds an error body that Gson fills by the serialized names reasonId, error_description and
 * errorData; each field starts null and is only readable through its getter, so an absent key
 * reads as null.
 */
package com.galtaro.shopandshipmobile.data.repository.network

import com.google.gson.annotations.SerializedName

class ErrorResponse {
    @SerializedName("reasonId")
    private var reasonId: String? = null

    @SerializedName("error_description")
    private var errorDescription: String? = null

    @SerializedName("errorData")
    private var errorData: String? = null

    fun getReasonId(): String? {
        return reasonId
    }

    fun getErrorDescription(): String? {
        return errorDescription
    }

    fun getErrorData(): String? {
        return errorData
    }
}
