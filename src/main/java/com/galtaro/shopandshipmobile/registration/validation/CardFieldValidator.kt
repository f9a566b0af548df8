/*
 * Turns text-change events from the CVV, card number and expiry fields into streams of ValidResult
 * or InvalidResult. Each validate function maps an event to its text, then to a result. Empty text
 * always maps to ValidResult, so a blank field is not flagged. The CVV check is a length check,
 * the card number check uses the isValidCardNumber extension, and the expiry check compares
 * against the clock, which is read again on every event.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.util.card.isValidCardNumber
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class CardFieldValidator {

    fun validateCvv(cvvTextEvent: Observable<TextViewTextChangeEvent>): Observable<ValidationResult> =
        cvvTextEvent
            .map(CvvEventToText)
            .map(object : Function<String, ValidationResult> {
                override fun apply(cvv: String): ValidationResult =
                    if (cvv.isNotEmpty() && !isCvvValid(cvv)) InvalidResult() else ValidResult()
            })

    fun validateCardNumber(cardNumberTextEvent: Observable<TextViewTextChangeEvent>): Observable<ValidationResult> =
        cardNumberTextEvent
            .map(CardNumberEventToText)
            .map(CardNumberResultMapper)

    fun validateExpiryDate(expiryDateTextEvent: Observable<TextViewTextChangeEvent>): Observable<ValidationResult> =
        expiryDateTextEvent
            .map(ExpiryEventToText)
            .map(object : Function<String, ValidationResult> {
                override fun apply(expiry: String): ValidationResult =
                    if (expiry.isNotEmpty() && !isExpiryDateValid(expiry)) InvalidResult() else ValidResult()
            })

    private fun isCvvValid(cvv: String): Boolean {
        val length = cvv.length
        // Only the character count is checked: "123" and "1234" pass, while "12" and "12345" fail.
        return length in 3..4
    }

    // Expects the expiry as MM?yy and accepts the current month or later.
    private fun isExpiryDateValid(expiry: String): Boolean {
        // Without this guard, substring(3..4) on a short string would throw
        // StringIndexOutOfBoundsException, which the NumberFormatException catch below does not
        // handle.
        if (expiry.length < 5) {
            return false
        }
        return try {
            val currentMonth =
                Integer.parseInt(SimpleDateFormat("MM", Locale.US).format(Date()))
            val currentYear =
                Integer.parseInt(SimpleDateFormat("yy", Locale.US).format(Date()))
            // Characters 0–1 hold the month and 3–4 the year. Character 2 and anything after index
            // 4 are ignored, so "07/27" gives month 7 and year 27.
            val expiryMonth = Integer.parseInt(expiry.substring(0..1))
            val expiryYear = Integer.parseInt(expiry.substring(3..4))
            // Both years are two-digit values. A later year passes, and the same year passes only
            // from the current month onward, so an expiry in last month's month and this year
            // fails.
            when {
                expiryMonth !in 1..12             -> false
                expiryYear > currentYear          -> true
                expiryYear == currentYear -> expiryMonth >= currentMonth
                else                              -> false
            }
        } catch (nfe: NumberFormatException) {
            // Non-digits in the month or year positions, as in "ab/cd", give false instead of an
            // exception.
            false
        }
    }

    /**
     * Carries no data; subscribers tell the outcome by checking which subclass they received.
     */
    open class ValidationResult

    class ValidResult : ValidationResult()
    class InvalidResult : ValidationResult()

    private object CvvEventToText : Function<TextViewTextChangeEvent, String> {
        override fun apply(t: TextViewTextChangeEvent): String = toText(t)

        private fun toText(event: TextViewTextChangeEvent): String = event.text().toString()
    }

    private object CardNumberEventToText : Function<TextViewTextChangeEvent, String> {
        override fun apply(t: TextViewTextChangeEvent): String = toText(t)

        private fun toText(event: TextViewTextChangeEvent): String = event.text().toString()
    }

    private object CardNumberResultMapper : Function<String, ValidationResult> {
        override fun apply(t: String): ValidationResult = toResult(t)

        private fun toResult(cardNumber: String): ValidationResult {
            return if (cardNumber.isNotEmpty() && !cardNumber.isValidCardNumber) {
                InvalidResult()
            } else {
                ValidResult()
            }
        }
    }

    private object ExpiryEventToText : Function<TextViewTextChangeEvent, String> {
        override fun apply(t: TextViewTextChangeEvent): String = toText(t)

        private fun toText(event: TextViewTextChangeEvent): String = event.text().toString()
    }

}
