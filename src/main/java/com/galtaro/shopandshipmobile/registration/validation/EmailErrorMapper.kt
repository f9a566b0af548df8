/*
 * Classifies email text for emailErrors: InvalidResult only when non-empty text fails
 * isValidEmail, otherwise EmptyResult, so a blank field shows no error.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.util.isValidEmail
import io.reactivex.functions.Function

object EmailErrorMapper : Function<String, SignUpValidator.ValidationResult> {
    override fun apply(it: String): SignUpValidator.ValidationResult {
        return if(it.isNotEmpty() && !it.isValidEmail()) SignUpValidator.InvalidResult()
        else SignUpValidator.EmptyResult()
    }
}
