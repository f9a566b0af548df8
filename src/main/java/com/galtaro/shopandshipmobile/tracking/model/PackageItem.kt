/*
 * Represents one tracked package with its identifiers, route, weight, payment amounts, delivery
 * dates, status history and charges, and implements Parcelable. equals, hashCode and toString
 * cover every field and treat the history and charges arrays by content. writeToParcel emits the
 * fields in a fixed order, using ints for booleans and for presence flags on optional nested
 * items, and putting a length before each array; CREATOR reads them back in exactly that order.
 * Nested history items and charges are written inline through their own writeToParcel and read
 * through their own createFromParcel, so their formats must stay in step as well.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcel
import android.os.Parcelable

import com.galtaro.shopandshipmobile.data.repository.network.model.PackageChargeResponse

import java.util.Date

class PackageItem(
    val packageId: Long,
    val shipmentNumber: String,
    val shipmentForeignNumber: String?,
    val currentStatus: String?,
    val originCountryCode: String,
    val destinationCountryCode: String,
    val originCountry: String,
    val weight: Float,
    val weightUnit: String,
    val supplier: String?,
    val description: String,
    val amountToPay: Float,
    val amountDisplay: Float,
    val discount: Float,
    val currency: String?,
    val isUnpaid: Boolean,
    val isPayable: Boolean,
    val actualDeliveryDate: Date?,
    val expectedDeliveryDate: Date?,
    val history: Array<PackageHistoryItem>,
    val lastActionItem: PackageHistoryItem?,
    val firstActionItem: PackageHistoryItem?,
    val trackingProgress: Int,
    val isDelivered: Boolean,
    val charges: Array<PackageChargeResponse>
) : Parcelable {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PackageItem

        if (packageId != other.packageId) return false
        if (shipmentNumber != other.shipmentNumber) return false
        if (shipmentForeignNumber != other.shipmentForeignNumber) return false
        if (currentStatus != other.currentStatus) return false
        if (originCountryCode != other.originCountryCode) return false
        if (destinationCountryCode != other.destinationCountryCode) return false
        if (originCountry != other.originCountry) return false
        if (weight != other.weight) return false
        if (weightUnit != other.weightUnit) return false
        if (supplier != other.supplier) return false
        if (description != other.description) return false
        if (amountToPay != other.amountToPay) return false
        if (amountDisplay != other.amountDisplay) return false
        if (discount != other.discount) return false
        if (currency != other.currency) return false
        if (isUnpaid != other.isUnpaid) return false
        if (isPayable != other.isPayable) return false
        if (actualDeliveryDate != other.actualDeliveryDate) return false
        if (expectedDeliveryDate != other.expectedDeliveryDate) return false
        // Arrays compare by identity with !=, so contentEquals is what makes two items with
        // element-wise equal history count as equal; charges below follow the same rule.
        if (!history.contentEquals(other.history)) return false
        if (lastActionItem != other.lastActionItem) return false
        if (firstActionItem != other.firstActionItem) return false
        if (trackingProgress != other.trackingProgress) return false
        if (isDelivered != other.isDelivered) return false
        if (!charges.contentEquals(other.charges)) return false

        return true
    }

    override fun hashCode(): Int {
        var result = packageId.hashCode()
        result = 31 * result + shipmentNumber.hashCode()
        // A nullable field adds 0 when it is null, which matches equals, where two nulls count as
        // equal.
        result = 31 * result + (shipmentForeignNumber?.hashCode() ?: 0)
        result = 31 * result + (currentStatus?.hashCode() ?: 0)
        result = 31 * result + originCountryCode.hashCode()
        result = 31 * result + destinationCountryCode.hashCode()
        result = 31 * result + originCountry.hashCode()
        result = 31 * result + weight.hashCode()
        result = 31 * result + weightUnit.hashCode()
        result = 31 * result + (supplier?.hashCode() ?: 0)
        result = 31 * result + description.hashCode()
        result = 31 * result + amountToPay.hashCode()
        result = 31 * result + amountDisplay.hashCode()
        result = 31 * result + discount.hashCode()
        result = 31 * result + (currency?.hashCode() ?: 0)
        result = 31 * result + isUnpaid.hashCode()
        result = 31 * result + isPayable.hashCode()
        result = 31 * result + (actualDeliveryDate?.hashCode() ?: 0)
        result = 31 * result + (expectedDeliveryDate?.hashCode() ?: 0)
        // contentHashCode matches the contentEquals check in equals, so equal items get equal
        // hashes; a plain array hashCode would differ between two copies with the same content.
        result = 31 * result + history.contentHashCode()
        result = 31 * result + (lastActionItem?.hashCode() ?: 0)
        result = 31 * result + (firstActionItem?.hashCode() ?: 0)
        result = 31 * result + trackingProgress
        result = 31 * result + isDelivered.hashCode()
        result = 31 * result + charges.contentHashCode()
        return result
    }

    /**
     * contentToString prints the array elements; a string template on an array would print only
     * its type and identity hash.
     */
    override fun toString(): String {
        return "PackageItem(packageId=$packageId, shipmentNumber=$shipmentNumber, " +
                "shipmentForeignNumber=$shipmentForeignNumber, currentStatus=$currentStatus, " +
                "originCountryCode=$originCountryCode, destinationCountryCode=$destinationCountryCode, " +
                "originCountry=$originCountry, weight=$weight, weightUnit=$weightUnit, supplier=$supplier, " +
                "description=$description, amountToPay=$amountToPay, amountDisplay=$amountDisplay, " +
                "discount=$discount, currency=$currency, isUnpaid=$isUnpaid, isPayable=$isPayable, " +
                "actualDeliveryDate=$actualDeliveryDate, expectedDeliveryDate=$expectedDeliveryDate, " +
                "history=${history.contentToString()}, lastActionItem=$lastActionItem, " +
                "firstActionItem=$firstActionItem, trackingProgress=$trackingProgress, " +
                "isDelivered=$isDelivered, charges=${charges.contentToString()})"
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Every write here has a matching read at the same position in createFromParcel. Adding,
     * removing or reordering a field on one side only shifts every later read and corrupts or
     * crashes unparceling.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(packageId)
        dest.writeString(shipmentNumber)
        dest.writeString(shipmentForeignNumber)
        dest.writeString(currentStatus)
        dest.writeString(originCountryCode)
        dest.writeString(destinationCountryCode)
        dest.writeString(originCountry)
        dest.writeFloat(weight)
        dest.writeString(weightUnit)
        dest.writeString(supplier)
        dest.writeString(description)
        dest.writeFloat(amountToPay)
        dest.writeFloat(amountDisplay)
        dest.writeFloat(discount)
        dest.writeString(currency)
        // Booleans are written as 1 or 0, and the reader treats any nonzero value as true.
        dest.writeInt(if (isUnpaid) 1 else 0)
        dest.writeInt(if (isPayable) 1 else 0)
        // writeSerializable accepts null, so each optional date comes back either as null or as a
        // Date.
        dest.writeSerializable(actualDeliveryDate)
        dest.writeSerializable(expectedDeliveryDate)

        // Write history array
        dest.writeInt(history.size)
        // The count is written first so the reader knows how many items follow. Each item is
        // written inline without a class name, so reading must call
        // PackageHistoryItem.createFromParcel directly rather than readParcelable.
        history.forEach {
            it.writeToParcel(dest, 0)
        }

        // Write last action item
        dest.writeInt(if (lastActionItem != null) 1 else 0)
        // The 1 or 0 flag written just before tells the reader whether item fields follow; when
        // there is no item, nothing more is written for it. firstActionItem below uses the same
        // scheme.
        lastActionItem?.writeToParcel(dest, 0)

        // Write first action item
        dest.writeInt(if (firstActionItem != null) 1 else 0)
        firstActionItem?.writeToParcel(dest, 0)

        dest.writeInt(trackingProgress)
        dest.writeInt(if (isDelivered) 1 else 0)

        // Write charges array
        dest.writeInt(charges.size)
        // Reading depends on PackageChargeResponse.createFromParcel consuming exactly what its
        // writeToParcel writes here; otherwise the charges array is misread.
        charges.forEach {
            it.writeToParcel(dest, 0)
        }
    }

    companion object CREATOR : Parcelable.Creator<PackageItem> {
        override fun createFromParcel(source: Parcel): PackageItem {
            // Kotlin evaluates arguments in the order they appear in the call, even when they are
            // named, so these arguments must stay in writeToParcel order. The non-null assertions
            // throw if a required string comes back null.
            return PackageItem(
                packageId = source.readLong(),
                shipmentNumber = source.readString()!!,
                shipmentForeignNumber = source.readString(),
                currentStatus = source.readString(),
                originCountryCode = source.readString()!!,
                destinationCountryCode = source.readString()!!,
                originCountry = source.readString()!!,
                weight = source.readFloat(),
                weightUnit = source.readString()!!,
                supplier = source.readString(),
                description = source.readString()!!,
                amountToPay = source.readFloat(),
                amountDisplay = source.readFloat(),
                discount = source.readFloat(),
                currency = source.readString(),
                isUnpaid = source.readInt() != 0,
                isPayable = source.readInt() != 0,
                actualDeliveryDate = source.readSerializable() as Date?,
                expectedDeliveryDate = source.readSerializable() as Date?,
                history = Array(source.readInt()) {
                    // Array runs this lambda once per index, starting at 0, so a written count of
                    // 3 reads three consecutive history items.
                    PackageHistoryItem.createFromParcel(source)
                },
                lastActionItem = if (source.readInt() != 0) PackageHistoryItem.createFromParcel(source) else null,
                firstActionItem = if (source.readInt() != 0) PackageHistoryItem.createFromParcel(source) else null,
                trackingProgress = source.readInt(),
                isDelivered = source.readInt() != 0,
                charges = Array(source.readInt()) {
                    PackageChargeResponse.createFromParcel(source)
                }
            )
        }

        override fun newArray(size: Int): Array<PackageItem?> {
            return arrayOfNulls(size)
        }
    }
}
