/*
 * Gives true when two events carry equal text, including when both are empty; validateForm
 * recomputes it through combineLatest whenever either field changes.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.BiFunction

object PasswordMatchChecker : BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Boolean> {
    override fun apply(t1: TextViewTextChangeEvent, t2: TextViewTextChangeEvent): Boolean {
        return t1.text().toString() == t2.text().toString()
    }
}
