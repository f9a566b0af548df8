/*
 * Wraps the list of saved cards sent under the result key; equals and hashCode are written by hand
 * so the array compares by its contents rather than by reference.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class CreditCardsResponse(
    @SerializedName("result") val cards: Array<PaymentMethodResponse>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as CreditCardsResponse

        if (!cards.contentEquals(other.cards)) return false

        return true
    }

    override fun hashCode(): Int {
        return cards.contentHashCode()
    }
}
