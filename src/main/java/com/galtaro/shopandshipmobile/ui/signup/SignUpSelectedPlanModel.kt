/*
 * Records the chosen plan's id, amount, duration, extra duration and currency code, and parcels
 * them field by field in a fixed order.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.os.Parcel
import android.os.Parcelable

data class SignUpSelectedPlanModel(
    val planId: Long,
    val amount: Float,
    val duration: Long?,
    val additionalDuration: Long,
    val currencyCode: String?
) : Parcelable {
    /**
     * The nullable duration goes through writeValue and readValue, which store a type tag, so a
     * null comes back as null instead of zero.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readFloat(),
        parcel.readValue(Long::class.java.classLoader) as? Long,
        parcel.readLong(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(planId)
        parcel.writeFloat(amount)
        parcel.writeValue(duration)
        parcel.writeLong(additionalDuration)
        parcel.writeString(currencyCode)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR makes it the Parcelable creator that Android looks up.
     */
    companion object CREATOR : Parcelable.Creator<SignUpSelectedPlanModel> {
        override fun createFromParcel(parcel: Parcel): SignUpSelectedPlanModel {
            return SignUpSelectedPlanModel(parcel)
        }

        override fun newArray(size: Int): Array<SignUpSelectedPlanModel?> {
            return arrayOfNulls(size)
        }
    }
}
