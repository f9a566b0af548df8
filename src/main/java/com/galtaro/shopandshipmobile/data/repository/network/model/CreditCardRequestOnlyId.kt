/*
 * Request body that names a single card by its id, sent as guid.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class CreditCardRequestOnlyId(@SerializedName("guid") private var cardId: String)
