/*
 * Holds a country with its service-availability flags as a Parcelable list item. fromResponse
 * turns a CountryResponse into non-null fields and derives whether a postal code is required from
 * the presence of a postcode mask. The private Parcel constructor reads back exactly what
 * writeToParcel writes, with each boolean stored as a 1/0 int.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable
import com.galtaro.shopandshipmobile.data.repository.network.model.CountryResponse

data class CountryItem(
        val name: String,
        val code: String,
        val isSNSAvailable: Boolean,
        val isPostalCodeRequired: Boolean,
        val isMailboxAvailable: Boolean,
        val w3WAddressAvailable: Boolean,
        val lockersAllowed: Boolean
) : ListItem, Parcelable {
    /**
     * Must mirror the write order in writeToParcel. The !! on name and code holds for parcels from
     * writeToParcel, because those properties are non-null and are always written. Each flag is
     * true for any non-zero int.
     */
    private constructor(parcel: Parcel) : this(
            name = parcel.readString()!!,
            code = parcel.readString()!!,
            isSNSAvailable = parcel.readInt() != 0,
            isPostalCodeRequired = parcel.readInt() != 0,
            isMailboxAvailable = parcel.readInt() != 0,
            w3WAddressAvailable = parcel.readInt() != 0,
            lockersAllowed = parcel.readInt() != 0
    )

    override val displayName: String get() {
        return name
    }

    /**
     * Puts the code first, then the name, with no separator: code "DE" and name "Germany" give
     * "DEGermany".
     */
    override val searchText: String
        get() = code + name

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes each boolean as 1 or 0. The five flags must stay in this order, because the private
     * constructor reads them back positionally.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        parcel.writeString(code)
        parcel.writeInt(if (isSNSAvailable) 1 else 0)
        parcel.writeInt(if (isPostalCodeRequired) 1 else 0)
        parcel.writeInt(if (isMailboxAvailable) 1 else 0)
        parcel.writeInt(if (w3WAddressAvailable) 1 else 0)
        parcel.writeInt(if (lockersAllowed) 1 else 0)
    }

    companion object {

        /**
         * A null name or code becomes an empty string. isPostalCodeRequired is true only when
         * pcMask is non-null and contains a non-whitespace character: a mask of "  " gives false
         * and "#####" gives true. Named arguments let these appear in a different order from the
         * constructor.
         */
        fun fromResponse(countryResponse: CountryResponse): CountryItem {
            return CountryItem(
                    name = countryResponse.name ?: "",
                    code = countryResponse.code ?: "",
                    isSNSAvailable = countryResponse.snsAvailable,
                    w3WAddressAvailable = countryResponse.w3WAddressAvailable,
                    lockersAllowed = countryResponse.lockersAllowed,
                    isPostalCodeRequired = !(countryResponse.pcMask==null || countryResponse.pcMask.trim().isEmpty()),
                    isMailboxAvailable = countryResponse.mailboxAvailable
            )
        }

        @JvmField
        val CREATOR = object : Parcelable.Creator<CountryItem?> {
            override fun createFromParcel(parcel: Parcel): CountryItem {
                return CountryItem(parcel)
            }

            override fun newArray(size: Int): Array<CountryItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
