/*
 * Holds the promo code, country code, card BIN string, subscription plan id and payment option id
 * for a subscription discount. Every property is non-null and has no default, so a caller must
 * supply all five when building it.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Parcelize generates the Parcelable code, including CREATOR, which is why the lint check for a
 * missing creator is turned off.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GetSubscriptionDiscountRequest(
    @SerializedName("promoCode")
    val promoCode: String,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("paymentCardBIN")
    val paymentCardBIN: String,
    @SerializedName("subscriptionPlanId")
    val subscriptionPlanId: Long,
    @SerializedName("paymentOptionId")
    val paymentOptionId: Long
) : Parcelable {
    override fun toString(): String {
        // The card BIN is included in the text alongside the other four properties.
        return "GetSubscriptionDiscountRequest(promoCode=$promoCode, countryCode=$countryCode, paymentCardBIN=$paymentCardBIN, subscriptionPlanId=$subscriptionPlanId, paymentOptionId=$paymentOptionId)"
    }
}
