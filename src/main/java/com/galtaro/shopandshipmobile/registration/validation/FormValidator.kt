/*
 * Merges four address-form streams into one Boolean that tells whether the form may proceed. Each
 * input gets a seed value (false or "") so that combineLatest can emit before every field has
 * changed. Postal code and state are each combined with validSubject, whose value setError
 * controls. AllValidCombiner then reduces the latest values to a single flag, and
 * distinctUntilChanged stops repeated equal flags.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject

class FormValidator {

    /**
     * Holds the opposite of the last setError argument and starts as false, so an empty postal
     * code or state fails until setError(false) is called. As a BehaviorSubject, it replays its
     * current value to late subscribers.
     */
    private val validSubject = BehaviorSubject.createDefault(false)

    // Postal code and state pass when non-empty or when no error has been flagged.
    fun combineValidity(
        cityChangeEvent: Observable<Boolean>,
        postalCode: Observable<TextViewTextChangeEvent>,
        state: Observable<TextViewTextChangeEvent>,
        address: Observable<TextViewTextChangeEvent>
    ): Observable<Boolean> = Observable.combineLatest(
            listOf<Observable<*>>(
                cityChangeEvent.compose(startWithFalse()).distinctUntilChanged(),
                Observable.combineLatest(
                    postalCode.compose(nonEmpty()).distinctUntilChanged(),
                    validSubject,
                    PostalCodeCombiner
                ),
                Observable.combineLatest(
                    state.compose(nonEmpty()).distinctUntilChanged(),
                    validSubject,
                    StateCombiner
                ),
                address.compose(textToString()).distinctUntilChanged()
            ),
            AllValidCombiner
        )
            .distinctUntilChanged()

    private fun textToString(): ObservableTransformer<TextViewTextChangeEvent, String> = TextEventTransformer

    private fun startWithFalse(): ObservableTransformer<Boolean, Boolean> = StartWithFalseTransformer

    private fun nonEmpty(): ObservableTransformer<TextViewTextChangeEvent, Boolean> = NonEmptyEventTransformer

    fun setError(hasError: Boolean) {
        // setError(true) pushes false, so an empty postal code or state then fails.
        // setError(false) lets both pass even when empty.
        validSubject.onNext(!hasError)
    }

    private object StartWithFalseTransformer : ObservableTransformer<Boolean, Boolean> {
        /**
         * The seed lets the outer combineLatest emit before the first city event, and that first
         * emission is false.
         */
        override fun apply(source: Observable<Boolean>): Observable<Boolean> = source.startWith(false)
    }

    private object AllValidCombiner : Function<Array<Any>, Boolean> {
        override fun apply(t: Array<Any>): Boolean = allValid(t)

        /**
         * [true, true, true, "Main St"] gives true, and [true, true, true, ""] gives false. Values
         * that are neither Boolean nor String are never treated as failing.
         */
        private fun allValid(conditions: Array<Any>): Boolean {
            val iterator = conditions.iterator()
            while (iterator.hasNext()) {
                val obj = iterator.next()
                if (obj is Boolean && !obj) {
                    return false
                }
                if (obj is String && obj.isEmpty()) {
                    return false
                }
            }
            return true
        }
    }

    private object PostalCodeCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean = combine(t1, t2)

        /**
         * The first argument is the field's non-empty flag and the second is the latest
         * validSubject value. For example, (false, true) gives true and (false, false) gives
         * false.
         */
        private fun combine(isNotEmpty: Boolean, isErrorPostalCode: Boolean): Boolean =
            isNotEmpty || isErrorPostalCode
    }

    private object StateCombiner : BiFunction<Boolean, Boolean, Boolean> {
        override fun apply(t1: Boolean, t2: Boolean): Boolean = combine(t1, t2)

        private fun combine(isNotEmpty: Boolean, isErrorPostalCode: Boolean): Boolean =
            isNotEmpty || isErrorPostalCode
    }

    private object NonEmptyEventTransformer : ObservableTransformer<TextViewTextChangeEvent, Boolean> {
        override fun apply(objectObservable: Observable<TextViewTextChangeEvent>): Observable<Boolean> =
            objectObservable.map(NonEmptyEventMapper).startWith(false)

        private object NonEmptyEventMapper : Function<TextViewTextChangeEvent, Boolean> {
            override fun apply(t: TextViewTextChangeEvent): Boolean = isNonEmpty(t)

            private fun isNonEmpty(event: TextViewTextChangeEvent): Boolean = event.text().toString().isNotEmpty()
        }
    }

    private object TextEventTransformer : ObservableTransformer<TextViewTextChangeEvent, String> {
        override fun apply(objectObservable: Observable<TextViewTextChangeEvent>): Observable<String> =
                objectObservable.map(ChangeEventToText).startWith("")

        private object ChangeEventToText : Function<TextViewTextChangeEvent, String> {
            override fun apply(t: TextViewTextChangeEvent): String = toText(t)

            private fun toText(textViewTextChangeEvent: TextViewTextChangeEvent): String =
                    textViewTextChangeEvent.text().toString()
        }
    }

}
