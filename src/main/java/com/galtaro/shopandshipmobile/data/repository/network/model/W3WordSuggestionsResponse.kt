/*
 * Holds the suggestions list of W3WordResponse items, which defaults to null.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class W3WordSuggestionsResponse(
    @SerializedName("suggestions") var suggestions: List<W3WordResponse>? = null,
)
