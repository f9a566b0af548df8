/*
 * Holds the promo code, country code, amount, type and payment option id for a shipment discount.
 * Gson uses the key in each SerializedName for JSON, and Parcelize generates the Parcelable code
 * so the object can travel in a Bundle or Intent.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * The ParcelCreator lint warning is suppressed because Parcelize generates the CREATOR that lint
 * expects to find written by hand.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class GetShipmentDiscountRequest(
    @SerializedName("promoCode")
    val promoCode: String,
    @SerializedName("countryCode")
    val countryCode: String,
    @SerializedName("amount")
    val amount: Float,
    @SerializedName("type")
    val type: String,
    @SerializedName("paymentOptionId")
    val paymentOptionId: Long

) : Parcelable {
    override fun toString(): String {
        return "GetShipmentDiscountRequest(promoCode=$promoCode, countryCode=$countryCode, amount=$amount, type=$type, paymentOptionId=$paymentOptionId)"
    }
}
