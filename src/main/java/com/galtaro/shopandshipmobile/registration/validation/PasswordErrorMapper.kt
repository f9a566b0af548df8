/*
 * Classifies password text for passwordErrors: InvalidResult only when non-empty text fails
 * isPasswordValid, otherwise EmptyResult, so an untouched field shows no error.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.util.isPasswordValid
import io.reactivex.functions.Function

object PasswordErrorMapper : Function<String, SignUpValidator.ValidationResult> {
    override fun apply(it: String): SignUpValidator.ValidationResult {
        return if(it.isNotEmpty() && !it.isPasswordValid()) SignUpValidator.InvalidResult()
        else SignUpValidator.EmptyResult()
    }
}
