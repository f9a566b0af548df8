/*
 * Represents an office as a map-clustering item and a Parcelable. fromResponse builds it from an
 * OfficeResponse: it turns the working-hours and working-day strings into uppercase token arrays
 * and joins the types into one slash-separated label. The clustering library places the item
 * through getPosition. Identity rests on id alone. The private Parcel constructor and
 * writeToParcel must keep the same twenty-field order.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import com.galtaro.shopandshipmobile.data.repository.network.model.OfficeResponse
import com.google.android.gms.maps.model.LatLng
import com.google.maps.android.clustering.ClusterItem
import java.util.Locale

class OfficeClusterItem(
        val id: Long,
        val name: String?,
        val types: Array<String>,
        private val companyTypeName: String?,
        private val companyCode: String?,
        val longitude: Double,
        val latitude: Double,
        val timeZone: Double,
        val address: String?,
        private val buildingNumber: String?,
        val telephone: String?,
        private val email: String?,
        val workingHours: Array<String>,
        val workingDays: Array<String>,
        val workingExceptionDays: Array<String>,
        private val stateName: String?,
        private val postCode: String?,
        val countryCode: String?,
        val cityName: String?,
        val typesCombined: String
) : ClusterItem, Parcelable {
    /**
     * Reads in writeToParcel order: a long, strings, string arrays and three doubles. The !! on
     * the arrays and typesCombined holds for parcels from writeToParcel, because those properties
     * are non-null.
     */
    private constructor(parcel: Parcel) : this(
            id = parcel.readLong(),
            name = parcel.readString(),
            types = parcel.createStringArray()!!,
            companyTypeName = parcel.readString(),
            companyCode = parcel.readString(),
            longitude = parcel.readDouble(),
            latitude = parcel.readDouble(),
            timeZone = parcel.readDouble(),
            address = parcel.readString(),
            buildingNumber = parcel.readString(),
            telephone = parcel.readString(),
            email = parcel.readString(),
            workingHours = parcel.createStringArray()!!,
            workingDays = parcel.createStringArray()!!,
            workingExceptionDays = parcel.createStringArray()!!,
            stateName = parcel.readString(),
            postCode = parcel.readString(),
            countryCode = parcel.readString(),
            cityName = parcel.readString(),
            typesCombined = parcel.readString()!!
    )

    /**
     * The item supplies no title and no snippet to the clustering library; only its position is
     * used.
     */
    override fun getTitle(): String? {
        return null
    }

    override fun getSnippet(): String? {
        return null
    }

    /**
     * LatLng takes latitude first, while the fields store longitude before latitude, so the
     * arguments here are deliberately in the opposite order to the fields.
     */
    override fun getPosition(): LatLng {
        return LatLng(latitude, longitude)
    }

    /**
     * Only id decides equality, so two items with the same id but different details are equal and
     * collapse into one entry in sets or map keys. hashCode uses id alone to stay consistent with
     * this.
     */
    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        if (o == null || javaClass != o.javaClass) return false
        val that = o as OfficeClusterItem
        return id == that.id
    }

    override fun hashCode(): Int {
        return id.hashCode()
    }

    /**
     * contentToString prints the array elements rather than the array identity.
     */
    override fun toString(): String {
        return ("OfficeClusterItem(id=" + id
                + ", name=" + name
                + ", types=" + types.contentToString()
                + ", companyTypeName=" + companyTypeName
                + ", companyCode=" + companyCode
                + ", longitude=" + longitude
                + ", latitude=" + latitude
                + ", timeZone=" + timeZone
                + ", address=" + address
                + ", buildingNumber=" + buildingNumber
                + ", telephone=" + telephone + "" + email
                + ", workingHours=" + workingHours.contentToString()
                + ", workingDays=" + workingDays.contentToString()
                + ", workingExceptionDays=" + workingExceptionDays.contentToString()
                + ", stateName=" + stateName
                + ", postCode=" + postCode
                + ", countryCode=" + countryCode
                + ", cityName=" + cityName
                + ", typesCombined=" + typesCombined
                + ")")
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Arrays go through writeStringArray, and the doubles go in longitude, latitude, timeZone
     * order. Any change here needs the same change in the private constructor.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeLong(id)
        parcel.writeString(name)
        parcel.writeStringArray(types)
        parcel.writeString(companyTypeName)
        parcel.writeString(companyCode)
        parcel.writeDouble(longitude)
        parcel.writeDouble(latitude)
        parcel.writeDouble(timeZone)
        parcel.writeString(address)
        parcel.writeString(buildingNumber)
        parcel.writeString(telephone)
        parcel.writeString(email)
        parcel.writeStringArray(workingHours)
        parcel.writeStringArray(workingDays)
        parcel.writeStringArray(workingExceptionDays)
        parcel.writeString(stateName)
        parcel.writeString(postCode)
        parcel.writeString(countryCode)
        parcel.writeString(cityName)
        parcel.writeString(typesCombined)
    }

    companion object {

        /**
         * Uppercasing uses the device's default locale, so the tokens can differ by locale; under
         * a Turkish locale, "i" becomes a dotted capital "İ".
         */
        fun fromResponse(officeResponse: OfficeResponse): OfficeClusterItem {
            // Working hours and exception days are split on single spaces, and working days on
            // commas. A null value becomes an empty array. "mon,tue" gives ["MON","TUE"], "a  b"
            // with two spaces gives ["A","","B"], and an empty string gives one empty element
            // rather than an empty array.
            val workingHours = officeResponse.workingHours?.uppercase(Locale.getDefault())?.split(' ')?.toTypedArray() ?: emptyArray()
            val workingDays = officeResponse.workingDays?.uppercase(Locale.getDefault())?.split(',')?.toTypedArray() ?: emptyArray()
            val workingExceptionDays = officeResponse.workingExceptionDays?.uppercase(Locale.getDefault())?.split(' ')?.toTypedArray() ?: emptyArray()

            // typesCombined joins types with "/": ["A","B"] gives "A/B", and an empty types array
            // gives "".
            return OfficeClusterItem(
                    id = officeResponse.id,
                    name = officeResponse.name,
                    types = officeResponse.types,
                    companyTypeName = officeResponse.companyTypeName,
                    companyCode = officeResponse.companyCode,
                    longitude = officeResponse.geoLongitude,
                    latitude = officeResponse.geoLatitude,
                    timeZone = officeResponse.timezone,
                    address = officeResponse.address,
                    buildingNumber = officeResponse.buildingNumber,
                    telephone = officeResponse.telephone,
                    email = officeResponse.fax, //REVIEW: Why is this saved as the officeResponse.fax ?
                    workingHours =  workingHours,
                    workingDays = workingDays,
                    workingExceptionDays = workingExceptionDays,
                    stateName = officeResponse.stateName,
                    postCode = officeResponse.postCode,
                    countryCode = officeResponse.countryCode,
                    cityName = officeResponse.cityName,
                    typesCombined = TextUtils.join("/", officeResponse.types)
                    )
        }

        // this is used to regenerate your object. All Parcelables must have
        // a CREATOR that implements these two methods
        @JvmField
        val CREATOR: Parcelable.Creator<OfficeClusterItem?> = object : Parcelable.Creator<OfficeClusterItem?> {
            // Rebuilds the item through the private constructor, which reads fields in
            // writeToParcel order.
            override fun createFromParcel(parcel: Parcel): OfficeClusterItem {
                return OfficeClusterItem(parcel)
            }

            override fun newArray(size: Int): Array<OfficeClusterItem?> {
                return arrayOfNulls(size)
            }
        }
    }
}
