/*
 * Request that carries shipment numbers and an optional promo code for preparing a PayPal payment.
 * Both properties are private, so they are visible only through Gson, equals, hashCode and
 * toString.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class ShipmentsPreparePaymentPayPalRequest(
        @SerializedName("shipmentNumbers") private var shipmentNumbers: Array<String>,
        @SerializedName("promoCode") private var promoCode: String?,
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShipmentsPreparePaymentPayPalRequest

        if (!shipmentNumbers.contentEquals(other.shipmentNumbers)) return false
        if (promoCode != other.promoCode) return false

        return true
    }

    override fun hashCode(): Int {
        // For an empty array contentHashCode is 1, so an empty array with a null promo code hashes
        // to 31 * 1 + 0 = 31.
        var result = shipmentNumbers.contentHashCode()
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        // contentToString prints the elements, for example [A, B].
        return "ShipmentsPreparePaymentPayPalRequest(shipmentNumbers=${shipmentNumbers.contentToString()}, promoCode=$promoCode)"
    }

}
