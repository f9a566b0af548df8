/*
 * Payment request for a new card: shipment numbers, an optional promo code, a save-payment flag
 * and a CreditCardRequest2, which Gson writes under paymentCard. The array is compared, hashed and
 * printed by its elements, so requests holding equal data are equal.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class ShipmentsPaymentByNewCreditCardRequest(

    @SerializedName("shipmentNumbers") var shipmentNumbers: Array<String>,
    @SerializedName("promoCode") private var promoCode: String?,
    @SerializedName("savePaymentMethod") private var savePaymentMethod: Boolean,
    @SerializedName("paymentCard") private var creditCard: CreditCardRequest2,

    ) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ShipmentsPaymentByNewCreditCardRequest

        // Element-wise comparison, since arrays are otherwise compared by reference.
        if (!shipmentNumbers.contentEquals(other.shipmentNumbers)) return false
        if (promoCode != other.promoCode) return false
        if (savePaymentMethod != other.savePaymentMethod) return false
        // This step depends on how CreditCardRequest2 defines equals.
        if (creditCard != other.creditCard) return false

        return true
    }

    override fun hashCode(): Int {
        var result = shipmentNumbers.contentHashCode()
        // A null promoCode counts as 0; for example, hash 5 for the numbers and a null code gives
        // 155.
        result = 31 * result + (promoCode?.hashCode() ?: 0)
        result = 31 * result + savePaymentMethod.hashCode()
        result = 31 * result + creditCard.hashCode()
        return result
    }

    override fun toString(): String {
        return "ShipmentsPaymentByNewCreditCardRequest(shipmentNumbers=${shipmentNumbers.contentToString()}, promoCode=$promoCode, savePaymentMethod=$savePaymentMethod, creditCard=$creditCard)"
    }
}
