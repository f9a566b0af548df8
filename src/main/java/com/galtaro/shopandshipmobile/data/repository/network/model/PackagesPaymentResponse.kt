/*
 * Holds a payment result (amount, currency and confirmation number) that Gson reads and that can
 * be passed between Android components as a Parcelable.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PackagesPaymentResponse(
    @SerializedName("amount")val amount: Float = 0F,
    @SerializedName("currency")val currency: String? = null,
    @SerializedName("confirmationNumber")val confirmationNumber: String? = null
) : Parcelable {

    /**
     * Writes the fields in the same order createFromParcel reads them back. Changing one order
     * without the other shifts every value.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeFloat(amount)
        parcel.writeString(currency)
        parcel.writeString(confirmationNumber)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android looks this object up under the name CREATOR when it rebuilds the object. readString
     * may return null, and the nullable fields accept that.
     */
    companion object CREATOR : Parcelable.Creator<PackagesPaymentResponse> {
        override fun createFromParcel(parcel: Parcel): PackagesPaymentResponse {
            return PackagesPaymentResponse(
                parcel.readFloat(),
                parcel.readString(),
                parcel.readString()
            )
        }

        override fun newArray(size: Int): Array<PackagesPaymentResponse?> {
            return arrayOfNulls(size)
        }
    }


}
