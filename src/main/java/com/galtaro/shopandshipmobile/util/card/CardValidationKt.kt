package com.galtaro.shopandshipmobile.util.card

import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentMethodResponse
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import java.text.ParseException
import java.util.Calendar
import java.util.Date

/**
 * Each read builds a new SimpleDateFormat, so no instance is shared between threads.
 */
private val cardDateFormat by DateFormatDelegate()

val PaymentMethodResponse.isExpired: Boolean
    get() = try {
        // "MMyy" parses to midnight on the first day of that month. A card stays valid to the end
        // of its expiry month, so it counts as expired from the start of the next one.
        Calendar.getInstance().apply { time = cardDateFormat.parse(expiryDate); add(Calendar.MONTH, 1) }
            .time.before(Date())
    } catch (e: ParseException) {
        // Text that does not parse is treated as not expired.
        false
    }

fun PaymentCreditCardModel.isValid(): Boolean =
    cardNumber.isValidCardNumber
        && expiryDate.length == 5
        && cvv.length in 3..4
        && holderName.isNotEmpty()

val String.isValidCardNumber: Boolean
    get() {
        // Separators are removed, then the digit count must be 13 to 19.
        val purgedNumber = replace("[^0-9]+".toRegex(), "")

        return when {
            (purgedNumber.length < 13 || purgedNumber.length > 19) -> {
                false
            }
            else -> {
                luhnCheck(purgedNumber)
            }
        }
    }

private fun luhnCheck(number: String): Boolean {
    var nCheck = 0
    var nDigit: Int
    var bEven = false

    for (n in number.length - 1 downTo 0) {
        val cDigit = number[n]
        nDigit = try {
            ("" + cDigit).toInt()
        } catch (ex: NumberFormatException) {
            return false
        }

        // The let doubles nDigit in place before comparing; for example, 7 becomes 14, which
        // becomes 5.
        if (bEven && 2.let { nDigit *= it; nDigit } > 9) nDigit -= 9

        nCheck += nDigit
        bEven = !bEven
    }

    // An all-zero number sums to 0 and is rejected.
    return (nCheck != 0) && (nCheck % 10 == 0)
}
