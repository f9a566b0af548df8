/*
 * Used by SignUpValidator.phoneErrors to turn each change event into a String before
 * PhoneErrorMapper classifies it.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

/**
 * Extracts phone text representation
 */
object PhoneTextMapper : Function<TextViewTextChangeEvent, String> {
    override fun apply(it: TextViewTextChangeEvent): String {
        return it.text().toString()
    }
}
