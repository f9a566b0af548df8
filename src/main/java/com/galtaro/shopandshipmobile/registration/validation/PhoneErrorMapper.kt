package com.galtaro.shopandshipmobile.registration.validation

import io.reactivex.functions.Function

object PhoneErrorMapper : Function<String, SignUpValidator.ValidationResult> {
    override fun apply(it: String): SignUpValidator.ValidationResult {
        // Empty text and a valid number both map to EmptyResult. Only non-empty invalid input
        // fails.
        return if(it.isNotEmpty() && !com.galtaro.shopandshipmobile.util.isValidPhoneNumber(it)) SignUpValidator.InvalidResult()
        else SignUpValidator.EmptyResult()
    }
}
