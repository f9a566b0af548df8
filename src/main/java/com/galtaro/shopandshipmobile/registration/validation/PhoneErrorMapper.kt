/*
 * Classifies phone text for phoneErrors: InvalidResult only when non-empty text fails
 * isValidPhoneNumber, otherwise EmptyResult, so an empty field shows no error.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.util.isValidPhoneNumber
import io.reactivex.functions.Function

object PhoneErrorMapper : Function<String, SignUpValidator.ValidationResult> {
    override fun apply(it: String): SignUpValidator.ValidationResult {
        return if(it.isNotEmpty() && !it.isValidPhoneNumber()) SignUpValidator.InvalidResult()
        else SignUpValidator.EmptyResult()
    }
}
