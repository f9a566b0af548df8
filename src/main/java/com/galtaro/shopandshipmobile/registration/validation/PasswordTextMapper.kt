/*
 * Used by SignUpValidator.passwordErrors to turn each change event into a String before
 * PasswordErrorMapper classifies it.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

/**
 * Extracts password text representation
 */
object PasswordTextMapper : Function<TextViewTextChangeEvent, String> {
    override fun apply(it: TextViewTextChangeEvent): String {
        return it.text().toString()
    }
}
