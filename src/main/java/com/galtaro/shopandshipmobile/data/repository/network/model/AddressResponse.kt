/*
 * Holds one address parsed by Gson from the JSON keys in each SerializedName, and lets it pass
 * between Android components as a Parcelable. writeToParcel writes the fields in a fixed order,
 * and AddressCreator.createFromParcel reads them back in exactly that order, so the two must
 * always be changed together. Nullable floats get a 1/0 presence flag before their value, while
 * nullable strings rely on the Parcel's own null handling.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * Two property names differ from their JSON keys: country is read from countryCode and zipCode
 * from postalCode.
 */
data class AddressResponse(
    @SerializedName("id") val id: Long,
    @SerializedName("alias") val alias: String?,
    @SerializedName("description") val description: String?,
    @SerializedName("apartment") val apartment: String?,
    @SerializedName("buildingName") val buildingName: String?,
    @SerializedName("buildingNumber") val buildingNumber: String?,
    @SerializedName("city") val city: String?,
    @SerializedName("countryCode") val country: String,
    @SerializedName("floor") val floor: String?,
    @SerializedName("latitude") val latitude: Float?,
    @SerializedName("longitude") val longitude: Float?,
    @SerializedName("postalCode") val zipCode: String?,
    @SerializedName("primary") val primary: Boolean,
    @SerializedName("state") val state: String?,
    @SerializedName("street") val street: String?
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AddressResponse> = AddressCreator()
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(alias)
        dest.writeString(description)
        dest.writeString(apartment)
        dest.writeString(buildingName)
        dest.writeString(buildingNumber)
        dest.writeString(city)
        dest.writeString(country)
        dest.writeString(floor)
        // A Parcel float cannot hold null, so an int flag goes first; for example, a null latitude
        // writes only 0, and the reader then skips readFloat.
        if (latitude != null) {
            dest.writeInt(1)
            dest.writeFloat(latitude)
        } else {
            dest.writeInt(0)
        }
        if (longitude != null) {
            dest.writeInt(1)
            dest.writeFloat(longitude)
        } else {
            dest.writeInt(0)
        }
        dest.writeString(zipCode)
        // primary is stored as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (primary) 1 else 0)
        dest.writeString(state)
        dest.writeString(street)
    }

    class AddressCreator : Parcelable.Creator<AddressResponse> {

        override fun createFromParcel(source: Parcel): AddressResponse {
            return source.let {
                // Arguments mirror the write order field for field; the !! on country makes a null
                // read throw NullPointerException.
                AddressResponse(
                    it.readLong(),
                    it.readString(),
                    it.readString(),
                    it.readString(),
                    it.readString(),
                    it.readString(),
                    it.readString(),
                    it.readString()!!,
                    it.readString(),
                    if (it.readInt() != 0) it.readFloat() else null,
                    if (it.readInt() != 0) it.readFloat() else null,
                    it.readString(),
                    it.readInt() != 0,
                    it.readString(),
                    it.readString()
                )
            }
        }

        /**
         * Returns an array of nulls of the requested size, which the Parcelable machinery then
         * fills.
         */
        override fun newArray(size: Int): Array<AddressResponse?> {
            return arrayOfNulls(size)
        }

    }

}
