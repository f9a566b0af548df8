/*
 * The unpaid charges for one shipment, keyed by its shipment number; equals checks the number
 * first and then the charges array by contents, and hashCode mixes the same two fields.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UnpaidChargeResponse(
    @SerializedName("shipmentNumber") val shipmentNumber: String,
    @SerializedName("charges") val charges: Array<PackageChargeResponse>
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UnpaidChargeResponse

        if (shipmentNumber != other.shipmentNumber) return false
        if (!charges.contentEquals(other.charges)) return false

        return true
    }

    /**
     * Combines the same fields that equals compares, so objects that are equal always get the same
     * hash.
     */
    override fun hashCode(): Int {
        var result = shipmentNumber.hashCode()
        result = 31 * result + charges.contentHashCode()
        return result
    }
}
