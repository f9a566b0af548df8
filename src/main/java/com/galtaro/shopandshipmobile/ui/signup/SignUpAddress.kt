/*
 * Carries the address step's area, city and optional street, building and landmark, and flattens
 * them to a Parcel so they can pass between Android components.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.os.Parcel
import android.os.Parcelable
import com.galtaro.shopandshipmobile.tracking.model.CityItem

class SignUpAddress(
    val areaId: Long,
    val city: CityItem,
    val street: String?,
    val building: String?,
    val landmark: String?
) : Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * shifts every later value.
     */
    constructor(parcel: Parcel) : this(
        parcel.readLong(),
        parcel.readParcelable(CityItem::class.java.classLoader),
        parcel.readString(),
        parcel.readString(),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(areaId)
        parcel.writeParcelable(city, flags)
        parcel.writeString(street)
        parcel.writeString(building)
        parcel.writeString(landmark)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Naming the companion CREATOR lets Android find the creator it requires for Parcelable
     * classes.
     */
    companion object CREATOR : Parcelable.Creator<SignUpAddress> {
        override fun createFromParcel(parcel: Parcel): SignUpAddress {
            return SignUpAddress(parcel)
        }

        override fun newArray(size: Int): Array<SignUpAddress?> {
            return arrayOfNulls(size)
        }
    }
}
