/*
 * Payment request for a new PayPal method: shipment numbers, an optional promo code and a
 * NewPayPalRequest that Gson writes under payPal. Equality and hashing cover all three fields,
 * with the array handled by its contents.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class ShipmentsPaymentByNewPayPalRequest(

    @SerializedName("shipmentNumbers") var shipmentNumbers: Array<String>,
    @SerializedName("promoCode") private var promoCode: String?,
    @SerializedName("payPal") private val payPal: NewPayPalRequest,

    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        other as ShipmentsPaymentByNewPayPalRequest

        // The arrays must hold the same strings in the same order.
        if (!shipmentNumbers.contentEquals(other.shipmentNumbers)) return false
        if (promoCode != other.promoCode) return false
        // This check uses NewPayPalRequest's own equals.
        if (payPal != other.payPal) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shipmentNumbers.contentHashCode()
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + payPal.hashCode()
        return result
    }

    override fun toString(): String {
        // contentToString lists the elements instead of the array's identity string.
        return "ShipmentsPaymentByNewPayPalRequest(shipmentNumbers=${shipmentNumbers.contentToString()}, " +
                "promoCode=$promoCode, payPal=$payPal)"
    }


}
