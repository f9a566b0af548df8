/*
 * Models one tracked shipment as Gson reads it from JSON: route, parties, weight and delivery
 * details, plus arrays of charges and history entries and a tracking progress number. A data class
 * compares array properties by reference, so equals and hashCode are written out by hand to
 * compare and hash both arrays by content. This makes two responses parsed from the same JSON
 * equal. Both methods walk the same fields, and any new property must be added to each, or equal
 * objects could hash differently.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

/**
 * Four properties are var, and all of them feed hashCode. Changing one while the object is a
 * HashMap key or a HashSet member leaves it filed under its old hash.
 */
data class PackageResponse(
    @SerializedName("shipmentNumber") var shipmentNumber: String,
    @SerializedName("hawbid") val hawbid: Long,
    @SerializedName("shipmentForeignNumber") val shipmentForeignNumber: String? = null,
    @SerializedName("currentStatus") val currentStatus: String? = null,
    @SerializedName("originCountryCode") val originCountryCode: String,
    @SerializedName("originCountry") val originCountry: String? = null,
    @SerializedName("originCity") val originCity: String? = null,
    @SerializedName("destinationCountryCode") val destinationCountryCode: String,
    @SerializedName("destinationCountry") val destinationCountry: String? = null,
    @SerializedName("destinationCity") val destinationCity: String? = null,
    @SerializedName("supplier") val supplier: String? = null,
    @SerializedName("shipperName") val shipperName: String? = null,
    @SerializedName("shipperAddress") val shipperAddress: String? = null,
    @SerializedName("consigneeName") val consigneeName: String? = null,
    @SerializedName("consigneeAddress") val consigneeAddress: String? = null,
    @SerializedName("shipmentDescription") val shipmentDescription: String,
    @SerializedName("pieces") val pieces: Int = 0,
    @SerializedName("weight") val weight: Float = 0F,
    @SerializedName("weightUnit") val weightUnit: String? = null,
    @SerializedName("expectedDeliveryDate") val expectedDeliveryDate: String? = null,
    @SerializedName("actualDeliveryDate") val actualDeliveryDate: String? = null,
    @SerializedName("deliveredTo") val deliveredTo: String? = null,
    @SerializedName("hasFinalStatus") var hasFinalStatus: Boolean = false,
    @SerializedName("charges") var charges: Array<PackageChargeResponse> = arrayOf(),
    @SerializedName("history") val history: Array<PackageHistoryResponse> = arrayOf(),
    @SerializedName("trackingProgress") var trackingProgress: Int = 0
) {
    // Arrays are compared and hashed by content
    override fun equals(other: Any?): Boolean {
        // The same reference skips the field-by-field walk.
        if (this === other) return true
        // Rejects null, because other?.javaClass is then null. Also rejects any object of another
        // runtime class.
        if (javaClass != other?.javaClass) return false

        // After the class check this cast cannot fail, and it smart-casts other for the field
        // reads below.
        other as PackageResponse

        // Each mismatch returns at once. Nullable fields compare with !=, so two nulls count as
        // equal.
        if (shipmentNumber != other.shipmentNumber) return false
        if (hawbid != other.hawbid) return false
        if (shipmentForeignNumber != other.shipmentForeignNumber) return false
        if (currentStatus != other.currentStatus) return false
        if (originCountryCode != other.originCountryCode) return false
        if (originCountry != other.originCountry) return false
        if (originCity != other.originCity) return false
        if (destinationCountryCode != other.destinationCountryCode) return false
        if (destinationCountry != other.destinationCountry) return false
        if (destinationCity != other.destinationCity) return false
        if (supplier != other.supplier) return false
        if (shipperName != other.shipperName) return false
        if (shipperAddress != other.shipperAddress) return false
        if (consigneeName != other.consigneeName) return false
        if (consigneeAddress != other.consigneeAddress) return false
        if (shipmentDescription != other.shipmentDescription) return false
        if (pieces != other.pieces) return false
        if (weight != other.weight) return false
        if (weightUnit != other.weightUnit) return false
        if (expectedDeliveryDate != other.expectedDeliveryDate) return false
        if (actualDeliveryDate != other.actualDeliveryDate) return false
        if (deliveredTo != other.deliveredTo) return false
        if (hasFinalStatus != other.hasFinalStatus) return false
        // contentEquals pairs the arrays index by index and calls each element's own equals. A
        // different length, or the same elements in another order, makes the objects unequal.
        if (!charges.contentEquals(other.charges)) return false
        if (!history.contentEquals(other.history)) return false

        return trackingProgress == other.trackingProgress
    }

    override fun hashCode(): Int {
        // Each step multiplies the running value by 31 and adds the next field's hash. For
        // example, if shipmentNumber hashed to 2 and hawbid to 3, the value after the next line is
        // 31 * 2 + 3 = 65.
        var result = shipmentNumber.hashCode()
        result = 31 * result + hawbid.hashCode()
        // A null field adds 0, which agrees with equals treating two nulls as equal.
        result = 31 * result + (shipmentForeignNumber?.hashCode() ?: 0)
        result = 31 * result + (currentStatus?.hashCode() ?: 0)
        result = 31 * result + originCountryCode.hashCode()
        result = 31 * result + (originCountry?.hashCode() ?: 0)
        result = 31 * result + (originCity?.hashCode() ?: 0)
        result = 31 * result + destinationCountryCode.hashCode()
        result = 31 * result + (destinationCountry?.hashCode() ?: 0)
        result = 31 * result + (destinationCity?.hashCode() ?: 0)
        result = 31 * result + (supplier?.hashCode() ?: 0)
        result = 31 * result + (shipperName?.hashCode() ?: 0)
        result = 31 * result + (shipperAddress?.hashCode() ?: 0)
        result = 31 * result + (consigneeName?.hashCode() ?: 0)
        result = 31 * result + (consigneeAddress?.hashCode() ?: 0)
        result = 31 * result + shipmentDescription.hashCode()
        result = 31 * result + pieces
        result = 31 * result + weight.hashCode()
        result = 31 * result + (weightUnit?.hashCode() ?: 0)
        result = 31 * result + (expectedDeliveryDate?.hashCode() ?: 0)
        result = 31 * result + (actualDeliveryDate?.hashCode() ?: 0)
        result = 31 * result + (deliveredTo?.hashCode() ?: 0)
        result = 31 * result + hasFinalStatus.hashCode()
        // contentHashCode mirrors contentEquals above, so arrays equal by content give the same
        // hash.
        result = 31 * result + charges.contentHashCode()
        result = 31 * result + history.contentHashCode()
        result = 31 * result + trackingProgress
        return result
    }
}
