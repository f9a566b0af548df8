/*
 * Holds the personal-details step's answers and writes them to a Parcel by hand, with a nested
 * creator that reads them back in the same order. The optional title is preceded by a 1 or 0
 * marker, so the reader knows whether a CountryItem follows.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.os.Parcel
import android.os.Parcelable
import com.galtaro.shopandshipmobile.tracking.model.CountryItem

class SignUpPersonal(
    val title: CountryItem?,
    val firstName: String,
    val lastName: String,
    val email: String,
    val mobile: String,
    val password: String,
    val passwordConfirm: String,
    val marketingOptIn: Boolean,
    val emailSubmit: String
) : Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        if (title != null) {
            parcel.writeInt(1)
            title.writeToParcel(parcel, 0)
        } else {
            parcel.writeInt(0)
        }

        parcel.writeString(firstName)
        parcel.writeString(lastName)
        parcel.writeString(email)
        parcel.writeString(mobile)
        parcel.writeString(password)
        parcel.writeString(passwordConfirm)
        parcel.writeInt(if (marketingOptIn) 1 else 0)
        parcel.writeString(emailSubmit)
    }

    class SignUpPersonalCreator : Parcelable.Creator<SignUpPersonal> {
        override fun createFromParcel(parcel: Parcel): SignUpPersonal {
            // A nonzero marker means writeToParcel wrote a title, so CountryItem's creator reads
            // the title's fields before any strings are read.
            val title = if (parcel.readInt() != 0) {
                CountryItem.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            // Arguments are evaluated left to right to match the write order, and each !! throws
            // if the parcel yields a null string.
            return SignUpPersonal(
                title, parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readString()!!, parcel.readString()!!,
                parcel.readInt() != 0, parcel.readString()!!
            )
        }

        override fun newArray(size: Int): Array<SignUpPersonal?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SignUpPersonal> = SignUpPersonalCreator()
    }
}
