package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One mailbox (overseas shipping address) of the account. Parcelable so it can travel in an
 * Intent to the mailbox screen.
 */
@Parcelize
data class MailboxResponse(
    @SerializedName("mailboxId") val mailboxId: Long,
    @SerializedName("country") val country: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("city") val city: String,
    @SerializedName("address") val address: String,
    @SerializedName("state") val state: String?,
    @SerializedName("zipCode") val zipCode: String?,
    @SerializedName("telephone") val telephone: String,
    @SerializedName("mailBoxCustomerEntity") val mailBoxCustomerEntity: String,
    @SerializedName("mailBoxCustomerNumber") val mailBoxCustomerNumber: String,
    @SerializedName("active") val active: Boolean,
    @SerializedName("availableServices") val availableServices: List<MailboxService>
) : Parcelable {

    /**
     * A service that can be switched on for the mailbox, e.g. code "INSR".
     */
    @Parcelize
    data class MailboxService(
        @SerializedName("code") val code: String,
        @SerializedName("selected") val selected: Boolean
    ) : Parcelable
}
