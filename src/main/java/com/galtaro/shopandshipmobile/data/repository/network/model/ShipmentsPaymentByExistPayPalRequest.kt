/*
 * Bundles shipment numbers, an optional promo code and an ExistPayPalRequest under their Gson
 * keys. Data-class equals, hashCode and toString would use the array's identity, so all three are
 * overridden to use its contents.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class ShipmentsPaymentByExistPayPalRequest(
    @SerializedName("shipmentNumbers")
    var shipmentNumbers: Array<String>,
    @SerializedName("promoCode")
    var promoCode: String?,
    @SerializedName("payPal")
    val payPal: ExistPayPalRequest
) {
    // Arrays are compared by content rather than by reference
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The exact runtime class must match before the cast below.
        if (javaClass != other?.javaClass) return false

        other as ShipmentsPaymentByExistPayPalRequest

        if (!shipmentNumbers.contentEquals(other.shipmentNumbers)) return false
        if (promoCode != other.promoCode) return false
        // This comparison relies on the equals method of ExistPayPalRequest.
        if (payPal != other.payPal) return false

        return true
    }

    override fun hashCode(): Int {
        // The content hash keeps hashCode consistent with equals. A null promoCode adds 0, and
        // each step multiplies by 31 before adding the next part.
        var result = shipmentNumbers.contentHashCode()
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + payPal.hashCode()
        return result
    }

    override fun toString(): String {
        val shipmentNumbersStr = shipmentNumbers.contentToString() // Convert array to readable string
        return "ShipmentsPaymentByExistPayPalRequest(shipmentNumbers=$shipmentNumbersStr, promoCode=$promoCode, payPal=$payPal)"
    }
}
