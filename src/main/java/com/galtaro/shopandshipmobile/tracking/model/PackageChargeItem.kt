/*
 * Holds one charge on a shipment, with its amount, currency and service, as an immutable
 * Parcelable. fromResponse builds it from a shipment number plus a PackageChargeDetailsResponse.
 * addAmount returns a new item with a summed amount, so callers can total several charges without
 * mutating one.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable
import com.galtaro.shopandshipmobile.data.repository.network.model.PackageChargeDetailsResponse

data class PackageChargeItem(
        val shipmentNumber: String,
        val amount: Float,
        val currency: String?,
        val serviceCodeDescription: String,
        val serviceCode: Long
) : Parcelable {
    /**
     * Reads fields in writeToParcel order. The !! holds because shipmentNumber and
     * serviceCodeDescription are non-null and always written, while currency may come back null.
     */
    private constructor(parcel: Parcel) : this(
            shipmentNumber = parcel.readString()!!,
            amount = parcel.readFloat(),
            currency = parcel.readString(),
            serviceCodeDescription = parcel.readString()!!,
            serviceCode = parcel.readLong()
    )

    /**
     * Leaves this item unchanged and copies shipmentNumber, currency and service fields from this
     * item only. Amount 10.5 plus toAdd 2.25 gives 12.75. Because the amount is a Float, sums such
     * as 1.1f + 2.2f yield about 3.3000002, not exactly 3.3.
     */
    fun addAmount(toAdd: Float): PackageChargeItem {
        return PackageChargeItem(
                shipmentNumber = shipmentNumber,
                amount = toAdd + amount,
                currency = currency,
                serviceCodeDescription = serviceCodeDescription,
                serviceCode = serviceCode
        )
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Order here fixes the order the private constructor reads: string, float, string, string,
     * long.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(shipmentNumber)
        parcel.writeFloat(amount)
        parcel.writeString(currency)
        parcel.writeString(serviceCodeDescription)
        parcel.writeLong(serviceCode)
    }

    companion object {

        /**
         * The shipment number comes from the awb argument, and every other field is copied from
         * charge unchanged.
         */
        fun fromResponse(awb: String, charge: PackageChargeDetailsResponse): PackageChargeItem {
            return PackageChargeItem(
                    shipmentNumber = awb,
                    amount = charge.amount,
                    currency = charge.currency,
                    serviceCodeDescription = charge.serviceCodeDescription,
                    serviceCode = charge.serviceCode
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<PackageChargeItem?> {
            override fun createFromParcel(parcel: Parcel): PackageChargeItem {
                return PackageChargeItem(parcel)
            }

            override fun newArray(size: Int): Array<PackageChargeItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
