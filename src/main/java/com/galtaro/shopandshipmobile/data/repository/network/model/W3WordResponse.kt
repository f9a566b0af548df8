/*
 * Holds one suggestion with a rank, country, nearest place, words and language, read by Gson from
 * the matching keys. rank defaults to 0 and the text fields default to null when their keys are
 * absent.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class W3WordResponse {
    @SerializedName("rank")
    var rank: Long = 0L

    @SerializedName("country")
    var country: String? = null

    @SerializedName("nearestPlace")
    var nearestPlace: String? = null

    @SerializedName("words")
    var words: String? = null

    @SerializedName("language")
    var language: String? = null

    /**
     * Only rank decides equality, so two responses with the same rank but different words are
     * equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as W3WordResponse

        if (rank != other.rank) return false

        return true
    }

    override fun hashCode(): Int {
        // Hashing uses rank alone, which keeps it consistent with equals.
        return rank.hashCode()
    }

    override fun toString(): String {
        return "W3WordResponse(rank=$rank, country=$country, nearestPlace=$nearestPlace, words=$words, language=$language)"
    }


}
