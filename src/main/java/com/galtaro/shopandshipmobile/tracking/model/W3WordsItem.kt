/*
 * Holds a parcelable word-address result with its country, nearest place, words, rank and
 * language, created from a network response by its factory.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcelable
import com.galtaro.shopandshipmobile.data.repository.network.model.W3WordResponse
import kotlinx.android.parcel.Parcelize

@Parcelize
data class W3WordsItem(
    val country: String,
    val nearestPlace: String,
    val words: String,
    val rank: Long,
    val language: String
) : Parcelable {
    companion object Factory {
        /**
         * Null text fields in the response become empty strings, so the item's strings are never
         * null; rank is copied unchanged.
         */
        fun fromW3WordResponse(w3WordResponse: W3WordResponse): W3WordsItem {
            return W3WordsItem(
                country = w3WordResponse.country.orEmpty(),
                nearestPlace = w3WordResponse.nearestPlace.orEmpty(),
                words = w3WordResponse.words.orEmpty(),
                rank = w3WordResponse.rank,
                language = w3WordResponse.language.orEmpty()
            )
        }
    }
}
