package com.galtaro.shopandshipmobile.registration.validation

import io.reactivex.functions.Function

object PasswordErrorMapper : Function<String, SignUpValidator.ValidationResult> {
    override fun apply(it: String): SignUpValidator.ValidationResult {
        // isPasswordValid runs only on non-empty text. Empty input maps to EmptyResult.
        return if(it.isNotEmpty() && !com.galtaro.shopandshipmobile.util.isPasswordValid(it)) SignUpValidator.InvalidResult()
        else SignUpValidator.EmptyResult()
    }
}
