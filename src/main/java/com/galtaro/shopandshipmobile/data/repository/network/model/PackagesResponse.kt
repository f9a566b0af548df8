/*
 * Wraps the package list sent under the result key, with an empty array as the constructor
 * default; equals and hashCode compare the array by contents, not by reference.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class PackagesResponse(@SerializedName("result") var result: Array<PackageResponse> = arrayOf()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PackagesResponse

        if (!result.contentEquals(other.result)) return false

        return true
    }

    override fun hashCode(): Int {
        return result.contentHashCode()
    }
}
