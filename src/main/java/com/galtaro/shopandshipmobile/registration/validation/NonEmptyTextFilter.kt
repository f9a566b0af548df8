/*
 * Yields true when the event's text has any characters; promoHasText applies it with map, so false
 * values are emitted too.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.Function

object NonEmptyTextFilter : Function<TextViewTextChangeEvent, Boolean> {
    override fun apply(it: TextViewTextChangeEvent): Boolean {
        return it.text().isNotEmpty()
    }
}
