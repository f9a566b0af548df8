/*
 * Holds a package charge with its totals, settlement flags, optional promo code and an array of
 * detail lines, decoded by Gson and Parcelable by hand. writeToParcel and createFromParcel share
 * one field order, and the nested details are written through
 * PackageChargeDetailsResponse.writeToParcel and read back through its CREATOR. equals and
 * hashCode are overridden so that the details array is compared by content.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class PackageChargeResponse(
    @SerializedName("type") var type: String,
    @SerializedName("amount") var amount: Float,
    @SerializedName("currency") val currency: String,
    @SerializedName("discount") val discount: Float,
    @SerializedName("settled") val settled: Boolean,
    @SerializedName("payableOnline") val payableOnline: Boolean,
    @SerializedName("promoCode") val promoCode: String?,
    @SerializedName("promoCodeDescription") val promoCodeDescription: String?,
    @SerializedName("details") val details: Array<PackageChargeDetailsResponse>
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(type)
            writeFloat(amount)
            writeString(currency)
            writeFloat(discount)
            // Booleans are written as the ints 1 or 0, and createFromParcel turns any nonzero
            // value back into true.
            writeInt(if(settled) 1 else 0)
            writeInt(if(payableOnline) 1 else 0)
            writeString(promoCode)
            writeString(promoCodeDescription)
            // The count comes first so the reader knows how many entries to rebuild; for example,
            // two details write 2 and then the two entries back to back.
            writeInt(details.size)
            details.forEach { it.writeToParcel(this, 0) }
        }
    }

    /**
     * Compares every field, with the details array compared by contents rather than by reference,
     * which is what the generated data class equality would use for an array.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PackageChargeResponse

        if (type != other.type) return false
        if (amount != other.amount) return false
        if (currency != other.currency) return false
        if (discount != other.discount) return false
        if (settled != other.settled) return false
        if (payableOnline != other.payableOnline) return false
        if (promoCode != other.promoCode) return false
        if (promoCodeDescription != other.promoCodeDescription) return false
        if (!details.contentEquals(other.details)) return false

        return true
    }

    /**
     * Combines each field with the 31 multiplier, counting nulls as 0 and hashing details by
     * content, so objects that are equal as defined above give equal hashes.
     */
    override fun hashCode(): Int {
        var result = type.hashCode()
        result = 31 * result + amount.hashCode()
        result = 31 * result + currency.hashCode()
        result = 31 * result + discount.hashCode()
        result = 31 * result + settled.hashCode()
        result = 31 * result + payableOnline.hashCode()
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + (promoCodeDescription?.hashCode() ?: 0)
        result = 31 * result + details.contentHashCode()
        return result
    }

    companion object CREATOR : Parcelable.Creator<PackageChargeResponse>{
        /**
         * Reads the fields in write order; a null type or currency throws at the non-null
         * assertion, and the details array is sized by the stored count and filled by reading each
         * entry from the same parcel.
         */
        override fun createFromParcel(p: Parcel): PackageChargeResponse {
            return p.run {
                PackageChargeResponse(
                    type = readString()!!,
                    amount = readFloat(),
                    currency = readString()!!,
                    discount = readFloat(),
                    settled = readInt() != 0,
                    payableOnline = readInt() != 0,
                    promoCode = readString(),
                    promoCodeDescription = readString(),
                    details = Array(readInt()) { PackageChargeDetailsResponse.createFromParcel(p) }
                )
            }
        }

        override fun newArray(size: Int): Array<PackageChargeResponse?> {
            return arrayOfNulls(size)
        }

    }

}
