/*
 * Holds one entry of a package's tracking history: when and where it happened, its customer-facing
 * text, a preformatted date string and the delivery state to highlight. It has value equality over
 * all five fields and implements Parcelable, writing the fields in a fixed order that CREATOR
 * reads back in the same order. PackageItem embeds these entries by calling writeToParcel and
 * createFromParcel directly.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable

import java.util.Date

class PackageHistoryItem(
    val actionDate: Date,
    val updateLocation: String,
    val customerDescription: String,
    val displayableActionDate: String,
    val highlightedStatus: DeliveryStatus
): Parcelable {
    /**
     * equals and hashCode use the same five fields, so equal items hash alike and can serve as set
     * or map keys.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PackageHistoryItem) return false

        if (actionDate != other.actionDate) return false
        if (updateLocation != other.updateLocation) return false
        if (customerDescription != other.customerDescription) return false
        if (displayableActionDate != other.displayableActionDate) return false
        if (highlightedStatus != other.highlightedStatus) return false

        return true
    }

    override fun hashCode(): Int {
        var result = actionDate.hashCode()
        result = 31 * result + updateLocation.hashCode()
        result = 31 * result + customerDescription.hashCode()
        result = 31 * result + displayableActionDate.hashCode()
        result = 31 * result + highlightedStatus.hashCode()
        return result
    }

    override fun toString(): String {
        return "PackageHistoryItem(actionDate=$actionDate, updateLocation=$updateLocation, " +
                "customerDescription=$customerDescription, displayableActionDate=$displayableActionDate, " +
                "highlightedStatus=$highlightedStatus)"
    }

    override fun describeContents() = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeSerializable(actionDate)
        parcel.writeString(updateLocation)
        parcel.writeString(customerDescription)
        parcel.writeString(displayableActionDate)
        // The enum constant name is written, not its status code, so that valueOf on the read side
        // can restore it; for example, STATUS_IN_TRANSIT is written as "STATUS_IN_TRANSIT", not
        // "InTransit".
        parcel.writeString(highlightedStatus.name)
    }

    companion object CREATOR : Parcelable.Creator<PackageHistoryItem> {
        override fun createFromParcel(parcel: Parcel): PackageHistoryItem {
            val actionDate = parcel.readSerializable() as Date
            val updateLocation = parcel.readString()
            val customerDescription = parcel.readString()
            val displayableActionDate = parcel.readString()
            val highlightedStatus = parcel.readString()
            // The non-null assertions throw if a null string was read. valueOf throws
            // IllegalArgumentException for a name that matches no constant, unlike
            // DeliveryStatus.fromCode.
            return PackageHistoryItem(actionDate, updateLocation!!, customerDescription!!, displayableActionDate!!, DeliveryStatus.valueOf(highlightedStatus!!))
        }

        override fun newArray(size: Int): Array<PackageHistoryItem?> {
            return arrayOfNulls(size)
        }
    }
}
