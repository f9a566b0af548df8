/*
 * Carries one list entry: a key that picks its destination, an icon resource, a title and an
 * optional description. It is Parcelable so it can be put in an Intent or Bundle.
 */
package com.galtaro.shopandshipmobile.ui.discovermore

import android.os.Parcel
import android.os.Parcelable

class DiscoverMoreItem(val key: String, val iconRes: Int, val title: String, val description: String?) : Parcelable {

    /**
     * Fields are read in the order writeToParcel writes them: key, iconRes, title, description.
     * Changing one side without the other mixes up the fields.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString(),
            parcel.readInt(),
            parcel.readString(),
            parcel.readString())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeInt(iconRes)
        parcel.writeString(title)
        parcel.writeString(description)
    }

    override fun describeContents() = 0

    /**
     * Android looks up the creator by the name CREATOR, so the companion must keep that name.
     */
    companion object CREATOR : Parcelable.Creator<DiscoverMoreItem> {

        override fun createFromParcel(parcel: Parcel) = DiscoverMoreItem(parcel)

        override fun newArray(size: Int): Array<DiscoverMoreItem?> = arrayOfNulls(size)

    }

}
