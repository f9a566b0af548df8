/*
 * Turns two text change events into a Pair of Strings for PasswordMatchMapper; passwordMatchErrors
 * passes it to combineLatest, so each pair holds both fields' latest text.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.functions.BiFunction

/**
 * Pairs the texts of two text change events
 */
object TextPairZipper : BiFunction<TextViewTextChangeEvent, TextViewTextChangeEvent, Pair<String, String>> {
    override fun apply(t1: TextViewTextChangeEvent, t2: TextViewTextChangeEvent): Pair<String, String> {
        return Pair(t1.text().toString(), t2.text().toString())
    }
}
