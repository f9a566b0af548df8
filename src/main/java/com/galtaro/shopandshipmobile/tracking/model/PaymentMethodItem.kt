/*
 * Holds a saved payment card as a parcelable value that is built from a network response. The
 * factory reformats the response's expiry date and last digits, and it picks the card type from
 * the payment option id. Equality and hashing compare every constructor field, while the lazily
 * computed BIN is left out of both.
 */
package com.galtaro.shopandshipmobile.tracking.model

import android.os.Parcelable
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import com.galtaro.shopandshipmobile.util.card.CardType
import com.galtaro.shopandshipmobile.util.card.isExpired
import kotlinx.android.parcel.Parcelize

@Parcelize
data class PaymentMethodItem(
    val id: String,
    val holderName: String,
    val cardNumber: String,
    val expiryDate: String,
    val isDefault: Boolean,
    val lastFour: String,
    val cardType: CardType,
    val paymentOptionId: Long,
    val isExpired: Boolean
) : Parcelable {

    /**
     * This is the first six characters of the card number, or empty when the number is shorter
     * than six; it is computed once, on first access.
     */
    val cardBIN: String
            by lazy {
                if (cardNumber.length >= 6) cardNumber.substring(0, 6) else ""
            }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentMethodItem) return false

        return id == other.id &&
                holderName == other.holderName &&
                cardNumber == other.cardNumber &&
                expiryDate == other.expiryDate &&
                isDefault == other.isDefault &&
                lastFour == other.lastFour &&
                cardType == other.cardType &&
                paymentOptionId == other.paymentOptionId &&
                isExpired == other.isExpired
    }

    /**
     * Fields are combined in the same order as in equals, using the multiplier 31, so equal items
     * always produce equal hashes; each boolean counts as 1 or 0.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + holderName.hashCode()
        result = 31 * result + cardNumber.hashCode()
        result = 31 * result + expiryDate.hashCode()
        result = 31 * result + (if (isDefault) 1 else 0)
        result = 31 * result + lastFour.hashCode()
        result = 31 * result + cardType.hashCode()
        result = 31 * result + paymentOptionId.hashCode()
        result = 31 * result + (if (isExpired) 1 else 0)
        return result
    }


    companion object Factory {
        fun fromCard(card: PaymentMethodResponse): PaymentMethodItem {
            // The expiry becomes the first two and last two characters joined by a slash, so
            // "1234" gives "12/34". Last four takes the final four characters of the card number
            // and turns any asterisk into a zero.
            return PaymentMethodItem(
                id = card.id,
                holderName = card.holderName,
                cardNumber = card.cardNumber,
                expiryDate = "${card.expiryDate.take(2)}/${card.expiryDate.takeLast(2)}",
                isDefault = card.isDefault,
                cardType = CardType.fromPaymentOptionId(card.paymentOptionId),
                lastFour = card.cardNumber.takeLast(4).replace("*", "0"),
                paymentOptionId = card.paymentOptionId,
                isExpired = card.isExpired
            )
        }
    }

}
