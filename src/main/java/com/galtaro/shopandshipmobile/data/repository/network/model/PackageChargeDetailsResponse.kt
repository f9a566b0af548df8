/*
 * Holds one line of a package charge, decoded by Gson and made Parcelable by hand so it can be
 * written to a Parcel and rebuilt field by field.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PackageChargeDetailsResponse (
    @SerializedName("amount") val amount: Float,
    @SerializedName("currency") val currency: String?,
    @SerializedName("serviceCodeDescription") val serviceCodeDescription: String,
    @SerializedName("serviceCode") val serviceCode: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the fields in a fixed order that createFromParcel reads back; currency may be null,
     * and writeString carries the null through.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeFloat(amount)
            writeString(currency)
            writeString(serviceCodeDescription)
            writeLong(serviceCode)
        }
    }

    companion object CREATOR : Parcelable.Creator<PackageChargeDetailsResponse> {
        /**
         * Reads amount, currency, description and service code in the order writeToParcel wrote
         * them; a null description throws at the non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): PackageChargeDetailsResponse {
            return parcel.run {
                PackageChargeDetailsResponse(
                    amount = readFloat(),
                    currency = readString(),
                    serviceCodeDescription = readString()!!,
                    serviceCode = readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<PackageChargeDetailsResponse?> {
            return arrayOfNulls(size)
        }
    }



}
