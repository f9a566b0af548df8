/*
 * Gson request body for a promo-code discount lookup, also Parcelable. type is sent as
 * "subscription" unless the caller passes another value.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

@Parcelize
data class GetDiscountRequest(
        @SerializedName("promoCode") val promoCode: String,
        @SerializedName("countryCode") val countryCode: String,
        @SerializedName("amount") val amount: Float,
        @SerializedName("type") val type: String = "subscription",
        @SerializedName("paymentOptionId") val paymentOptionId: Long
) : Parcelable
