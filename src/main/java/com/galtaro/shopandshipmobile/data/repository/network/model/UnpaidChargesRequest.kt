/*
 * Request body naming the shipments whose unpaid charges are to be handled, with an optional promo
 * code, payment option id and card BIN. equals compares the shipment array element by element and
 * the other three fields by value.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UnpaidChargesRequest(
    @SerializedName("shipmentNumbers") private var shipmentNumbers: Array<String>,
    @SerializedName("promoCode") private var promoCode: String?,
    @SerializedName("paymentOptionId") private var paymentOptionId: Long?,
    @SerializedName("paymentCardBIN") private var paymentCardBIN: String?
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UnpaidChargesRequest

        if (!shipmentNumbers.contentEquals(other.shipmentNumbers)) return false
        if (promoCode != other.promoCode) return false
        if (paymentOptionId != other.paymentOptionId) return false
        if (paymentCardBIN != other.paymentCardBIN) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shipmentNumbers.contentHashCode()
        // Each nullable field adds 0 when it is null, so a request with no promo code, option id
        // or BIN still gets a defined hash.
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + (paymentOptionId?.hashCode() ?: 0)
        result = 31 * result + (paymentCardBIN?.hashCode() ?: 0)
        return result
    }
}
