package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelable so it can be passed in a Bundle or Intent; expiryDate is the subscription's new expiry
 * date as text.
 */
@Parcelize
data class PlanPaymentResponse(
    @SerializedName("amount") var amount: Float = 0f,
    @SerializedName("currency") var currency: String? = null,
    @SerializedName("confirmationNumber") var confirmationNumber: String? = null,
    @SerializedName("expiryDate") var expiryDate: String? = null
): Parcelable
