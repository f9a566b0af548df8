/*
 * Wraps the transactions array held under the JSON key result. equals and hashCode are overridden
 * so two responses with the same elements in the same order are equal and hash alike.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class TransactionHistoryResponse(
    @SerializedName("result")
    val transaction: Array<TransactionsResponse>
) {
    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TransactionHistoryResponse

        if (!transaction.contentEquals(other.transaction)) return false

        return true
    }

    override fun hashCode(): Int {
        return transaction.contentHashCode()
    }
}
