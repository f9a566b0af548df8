/*
 * Maps card numbers to a card brand by regex, and payment option ids back to brands; each brand
 * carries a logo resource (0 when it has none) and its payment option id.
 */
package com.galtaro.shopandshipmobile.util.card

import androidx.annotation.DrawableRes
import net.galtaro.ags.R

enum class CardType(
    regex: String,
    @DrawableRes val cardLogo: Int = 0,
    val paymentOptionId: Long
) {
    VISA(
        regex = "^4[0-9]{12}(?:[0-9]{3})?$",
        cardLogo = R.drawable.ic_card_type_visa,
        paymentOptionId = 1,
    ),
    MASTER_CARD(
        regex = "^5[1-5][0-9]{14}$",
        cardLogo = R.drawable.ic_card_type_mastercard,
        paymentOptionId = 2,
    ),
    AMERICAN_EXPRESS(
        regex = "(^3[47])((\\d{11}$)|(\\d{13}$))",
        cardLogo = R.drawable.ic_card_type_ae,
        paymentOptionId = 3,
    ),
    DINERS_CLUB(
        regex = "^3(?:0[0-5]|[68][0-9])[0-9]{11}$",
        cardLogo = R.drawable.ic_card_type_dinersclub,
        paymentOptionId = 4,
    ),
    DISCOVER(
        regex = "^6(?:011|5[0-9]{2})[0-9]{12}$",
        cardLogo = R.drawable.ic_card_type_discover,
        paymentOptionId = 6,
    ),
    SADAD(
        regex = "^(?=.*[a-zA-Z])([a-zA-Z0-9_@.]{6,12})$",
        paymentOptionId = 7,
    ),
    RUPAY(
        regex = "^6[0-9]{15}$",
        paymentOptionId = 11,
    ),
    MAESTRO(
        regex = "^(?:5[0678]\\d\\d|6304|6390|67\\d\\d)\\d{8,15}$",
        paymentOptionId = 12,
    ),
    GALTARO_DEBIT_CARD(
        regex = "^4[0-9]{12}(?:[0-9]{7})?$",
        paymentOptionId = 69,
    ),
    OTHER(
        regex = "",
        paymentOptionId = 0
    );

    /**
     * Compiled once per entry from the constructor's pattern; the empty pattern of OTHER matches
     * any input.
     */
    val regex = Regex(regex)

    companion object {
        // Returns the first entry in declaration order whose pattern matches, so order decides
        // overlaps: "6011000000000000" is DISCOVER rather than RUPAY, and a 13-digit number
        // starting with 4 is VISA, not GALTARO_DEBIT_CARD. OTHER, which matches anything, catches
        // the rest.
        fun fromNumber(number: String): CardType {
            for (cardType in values()) {
                if (cardType.regex.containsMatchIn(number)) {
                    return cardType
                }
            }

            return OTHER
        }

        // Returns the first entry with an equal id, else OTHER; an id of 0 also gives OTHER.
        fun fromPaymentOptionId(id: Long): CardType {
            for (cardType in values()) {
                if (cardType.paymentOptionId == id) {
                    return cardType
                }
            }

            return OTHER
        }
    }
}
