/*
 * Holds the current and new password strings, which Gson writes under the currentPassword and
 * newPassword keys.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UpdatePasswordRequest(
    @SerializedName("currentPassword")
    val currentPassword: String,
    @SerializedName("newPassword")
    val newPassword: String
){
    override fun toString(): String {
        return "UpdatePasswordRequest(currentPassword=$currentPassword, newPassword=$newPassword)"
    }
}
