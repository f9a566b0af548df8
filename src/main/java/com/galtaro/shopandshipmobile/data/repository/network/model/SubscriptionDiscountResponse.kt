/*
 * Holds a subscription discount: the promo code, the amount before and after the discount, the
 * currency, an added duration with its type, the country, the discount type and a payment option
 * id. Gson fills it from JSON, and the hand-written Parcelable code lets it travel in a Parcel by
 * writing and reading the nine fields in one shared order.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class SubscriptionDiscountResponse(
    @SerializedName("promoCode") val promoCode: String,
    @SerializedName("amount") val amount: Float,
    @SerializedName("currency") val currency: String,
    @SerializedName("amountAfterDiscount") val amountAfterDiscount: Float,
    @SerializedName("subscriptionAdditionalDuration") val subscriptionAdditionalDuration: Long,
    @SerializedName("subscriptionAdditionalDurationType") val subscriptionAdditionalDurationType: String,
    @SerializedName("countryCode") val countryCode: String,
    @SerializedName("type") val type: String,
    @SerializedName("paymentOptionId") val paymentOptionId: Long
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    /**
     * The field order here must match createFromParcel exactly, because a Parcel holds values
     * without names; swapping two string writes would silently swap those fields on read.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.apply {
            writeString(promoCode)
            writeFloat(amount)
            writeString(currency)
            writeFloat(amountAfterDiscount)
            writeLong(subscriptionAdditionalDuration)
            writeString(subscriptionAdditionalDurationType)
            writeString(countryCode)
            writeString(type)
            writeLong(paymentOptionId)
        }
    }

    companion object CREATOR : Parcelable.Creator<SubscriptionDiscountResponse> {
        /**
         * Rebuilds the object in write order; any of the five strings that comes back null throws
         * at its non-null assertion.
         */
        override fun createFromParcel(parcel: Parcel): SubscriptionDiscountResponse {
            return parcel.run {
                SubscriptionDiscountResponse(
                    promoCode = readString()!!,
                    amount = readFloat(),
                    currency = readString()!!,
                    amountAfterDiscount = readFloat(),
                    subscriptionAdditionalDuration = readLong(),
                    subscriptionAdditionalDurationType = readString()!!,
                    countryCode = readString()!!,
                    type = readString()!!,
                    paymentOptionId = readLong()
                )
            }
        }

        override fun newArray(size: Int): Array<SubscriptionDiscountResponse?> {
            return arrayOfNulls(size)
        }

    }
}
