/*
 * Wraps a city from a CityResponse as a Parcelable list item that supplies a display label and a
 * search key. fromResponse maps the network fields, and displayName and searchText serve ListItem
 * consumers. writeToParcel and the private Parcel constructor round-trip the four nullable strings
 * in one fixed order.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable
import com.galtaro.shopandshipmobile.data.repository.network.model.CityResponse

class CityItem(
        val name: String?,
        val code: String?,
        val region: String?,
        val subtitle: String?) : ListItem, Parcelable {
    /**
     * Reads the fields in exactly the order writeToParcel writes them, so reordering either side
     * would shift values into the wrong fields; nulls come back as null, matching the nullable
     * properties.
     */
    private constructor(parcel: Parcel) : this(
            name = parcel.readString(),
            code = parcel.readString(),
            region = parcel.readString(),
            subtitle = parcel.readString()
    )

    /**
     * Name "Springfield" with subtitle "12345" gives "Springfield - 12345". A null or empty name
     * with that subtitle gives "12345". A null or empty subtitle gives the name, or "(No name)"
     * when the name is null; an empty name then stays empty.
     */
    override val displayName: String get() {
        if (subtitle != null && !subtitle.isEmpty()) {
            return if (name != null && !name.isEmpty()) {
                "$name - $subtitle"
            } else subtitle
        }
        return name ?: "(No name)"
    }

    /**
     * Joins the parts with no separator, with nulls treated as empty, and region is not included:
     * name "Paris", code "FR", subtitle null gives "ParisFR".
     */
    override val searchText:String
        get() = "${name ?: ""}${code ?: ""}${subtitle ?: ""}"

    override fun describeContents(): Int {
        
        return 0
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeString(region)
        parcel.writeString(subtitle)
    }

    companion object {

        /**
         * The country code goes into code, the state into region and the postal code into
         * subtitle, so displayName shows the postal code after the city name.
         */
        fun fromResponse(cityResponse: CityResponse): CityItem {
            return CityItem(
                    name = cityResponse.name,
                    code = cityResponse.countryCode,
                    region = cityResponse.state,
                    subtitle = cityResponse.postalCode
            )
        }

        // this is used to regenerate your object. All Parcelables must have
        // a CREATOR that implements these two methods
        @JvmField
        val CREATOR: Parcelable.Creator<CityItem?> = object : Parcelable.Creator<CityItem?> {
            override fun createFromParcel(parcel: Parcel): CityItem {
                return CityItem(parcel)
            }

            override fun newArray(size: Int): Array<CityItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
