/*
 * Payment request that pairs shipment numbers with an optional promo code, a save-payment flag and
 * a card referenced by CreditCardRequestOnlyId, which Gson writes under paymentCard. equals,
 * hashCode and toString treat the array by its contents so that two requests built from equal data
 * match.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class ShipmentsPaymentByExistenceCreditCardRequest(

    @SerializedName("shipmentNumbers") var shipmentNumbers: Array<String>,
    @SerializedName("promoCode") private var promoCode: String?,
    @SerializedName("savePaymentMethod") private var savePaymentMethod: Boolean,
    @SerializedName("paymentCard") private var creditCard: CreditCardRequestOnlyId,

    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only an object of exactly this runtime class can be equal; null fails here too.
        if (javaClass != other?.javaClass) return false

        other as ShipmentsPaymentByExistenceCreditCardRequest

        // A plain != on arrays would compare references, so the elements are compared in order.
        if (!shipmentNumbers.contentEquals(other.shipmentNumbers)) return false
        if (promoCode != other.promoCode) return false
        if (savePaymentMethod != other.savePaymentMethod) return false
        // This comparison relies on CreditCardRequestOnlyId's own equals.
        if (creditCard != other.creditCard) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shipmentNumbers.contentHashCode()
        // A null promo code adds 0, matching the null-safe != in equals.
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + savePaymentMethod.hashCode()
        result = 31 * result + creditCard.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShipmentsPaymentByExistenceCreditCardRequest(shipmentNumbers=${shipmentNumbers.contentToString()}, promoCode=$promoCode, savePaymentMethod=$savePaymentMethod, creditCard=$creditCard)"
    }
}
