/*
 * Holds the result of applying a promo code, including the amount after the discount, and can be
 * passed between Android components as a Parcelable. The Parcel constructor and writeToParcel must
 * handle the six fields in the same order and with the same types, or the values come back
 * shifted.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class DiscountResponse(
    @SerializedName("promoCode") private val promoCode: String,
    @SerializedName("countryCode") private val countryCode: String,
    @SerializedName("amount") private val amount: Float,
    @SerializedName("amountAfterDiscount") val amountAfterDiscount: Float,
    @SerializedName("type") private val type: String,
    @SerializedName("paymentOptionId") private val paymentOptionId: Long
) : Parcelable {

    /**
     * Reads the fields in the exact order writeToParcel writes them; each !! throws a
     * NullPointerException if a string read back is null.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readString()!!,
        parcel.readFloat(),
        parcel.readFloat(),
        parcel.readString()!!,
        parcel.readLong()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(promoCode)
        parcel.writeString(countryCode)
        parcel.writeFloat(amount)
        parcel.writeFloat(amountAfterDiscount)
        parcel.writeString(type)
        parcel.writeLong(paymentOptionId)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Named CREATOR so the Parcelable machinery can find it; newArray returns an array of the
     * given size filled with nulls.
     */
    companion object CREATOR : Parcelable.Creator<DiscountResponse> {
        override fun createFromParcel(parcel: Parcel) = DiscountResponse(parcel)
        override fun newArray(size: Int) = arrayOfNulls<DiscountResponse>(size)
    }
}
