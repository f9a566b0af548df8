/*
 * Holds the Gson model for a list of mailboxes read from the "result" key.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class MailboxesResponse(
    @SerializedName("result") val mailboxes: Array<MailboxResponse>,
) {
    /**
     * Arrays compare by reference, so equals and hashCode use the array contents to give value
     * equality.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as MailboxesResponse

        if (!mailboxes.contentEquals(other.mailboxes)) return false

        return true
    }

    override fun hashCode(): Int {
        return mailboxes.contentHashCode()
    }
}
