/*
 * Holds a card's number, expiry date, CVV and holder name as strings, empty by default, and makes
 * them Parcelable so the card can travel between Android components.
 */
package com.galtaro.shopandshipmobile.ui.signup.subscription.payment

import android.os.Parcel
import android.os.Parcelable

data class PaymentCreditCardModel(
        val cardNumber: String = "",
        val expiryDate: String = "",
        val cvv: String = "",
        val holderName: String = ""
) : Parcelable {

    /**
     * Fields are read back in the same order writeToParcel writes them, so changing either order
     * would swap values.
     */
    constructor(parcel: Parcel?) : this(
            parcel!!.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cardNumber)
        parcel.writeString(expiryDate)
        parcel.writeString(cvv)
        parcel.writeString(holderName)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Android finds the creator through the static CREATOR field, which the companion's name
     * supplies.
     */
    companion object CREATOR : Parcelable.Creator<PaymentCreditCardModel> {
        override fun createFromParcel(parcel: Parcel): PaymentCreditCardModel {
            return PaymentCreditCardModel(parcel)
        }

        override fun newArray(size: Int): Array<PaymentCreditCardModel?> {
            return arrayOfNulls(size)
        }
    }
}
