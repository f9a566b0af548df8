package com.galtaro.shopandshipmobile.data.repository.network.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * One overseas shipping address of the member (an item of MailboxesResponse.mailboxes). Parcelable
 * so the mailbox screen can take it from its Intent.
 */
@SuppressLint("ParcelCreator")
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
    @SerializedName("availableServices") val availableServices: Array<MailboxServiceResponse>
) : Parcelable

/**
 * A service a mailbox offers (e.g. "INSR", SNS Protect) and whether the member has it turned on.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class MailboxServiceResponse(
    @SerializedName("code") val code: String,
    @SerializedName("selected") val selected: Boolean
) : Parcelable
