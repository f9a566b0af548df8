package com.galtaro.shopandshipmobile.registration.validation

import io.reactivex.functions.Function

object EmailErrorMapper : Function<String, SignUpValidator.ValidationResult> {
    override fun apply(it: String): SignUpValidator.ValidationResult {
        // Empty text is not an error: it maps to EmptyResult, like valid text.
        return if(it.isNotEmpty() && !com.galtaro.shopandshipmobile.util.isValidEmail(it)) SignUpValidator.InvalidResult()
        else SignUpValidator.EmptyResult()
    }
}
