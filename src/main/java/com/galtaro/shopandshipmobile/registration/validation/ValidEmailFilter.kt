/*
 * Maps an email change event to true only for non-empty text that isValidEmail accepts, so in
 * emailValidity blank input counts as invalid.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.util.isValidEmail
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

object ValidEmailFilter : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(it: TextViewTextChangeEvent): Boolean {
        return it.text().isNotEmpty() && it.text().toString().isValidEmail()
    }
}
