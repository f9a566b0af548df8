/*
 * Reusable RxJava transformers that turn text-change events or optional selections into value or
 * validity streams. Each one prepends a start value, so a downstream combineLatest has an item
 * from every field before the user edits anything.
 */
package com.galtaro.shopandshipmobile.validation

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.util.Optional
import com.galtaro.shopandshipmobile.util.isPasswordValid
import com.galtaro.shopandshipmobile.util.isValidEmail
import com.galtaro.shopandshipmobile.util.isValidPhoneNumber
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.ObservableTransformer

/**
 * The empty start string means a weight check sees blank text until the first event arrives.
 */
fun textTransformer(): ObservableTransformer<TextViewTextChangeEvent, String> = ObservableTransformer { observable ->
    return@ObservableTransformer observable.map { it.text().toString() }.startWith("")
}

/**
 * False comes first, so an untouched field reads as invalid, and each later event rechecks the
 * whole current text.
 */
fun passwordValidTransformer(): ObservableTransformer<TextViewTextChangeEvent, Boolean> = ObservableTransformer { observable ->
    return@ObservableTransformer observable.map { it.text().toString().isPasswordValid() }.startWith(false)
}

fun emailValidTransformer(): ObservableTransformer<TextViewTextChangeEvent, Boolean> = ObservableTransformer { observable ->
    return@ObservableTransformer observable.map { it.text().toString().isValidEmail() }.startWith(false)
}

fun phoneNumberValidTransformer(): ObservableTransformer<TextViewTextChangeEvent, Boolean> = ObservableTransformer { observable ->
    return@ObservableTransformer observable.map { it.text().toString().isValidPhoneNumber() }.startWith(false)
}

// Emits false before the first upstream value
fun falseStartTransformer(): ObservableTransformer<Boolean, Boolean> = ObservableTransformer {
    return@ObservableTransformer it.startWith(false)
}

/**
 * An empty Optional maps to false, and so does the start value, so no country chosen counts as
 * invalid.
 */
fun presentCountryTransformer(): ObservableTransformer<Optional<CountryItem>, Boolean> = ObservableTransformer { observable ->
    return@ObservableTransformer observable.map { it.isPresent }.startWith(false)
}
