/*
 * Builds reactive sign-up form checks from text change and toggle streams. validateForm merges
 * each field's condition into one Boolean, while the other methods derive per-field streams. Each
 * error method maps events to String first, then to a ValidationResult through the shared mapper
 * objects.
 */
package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.validation.emailValidTransformer
import com.galtaro.shopandshipmobile.validation.falseStartTransformer
import com.galtaro.shopandshipmobile.validation.passwordValidTransformer
import com.galtaro.shopandshipmobile.validation.phoneNumberValidTransformer
import com.galtaro.shopandshipmobile.validation.textTransformer
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable

class SignUpValidator {

    /**
     * Results carry no data, so consumers tell them apart by type; the mappers return EmptyResult
     * for valid non-empty input as well as for blank input.
     */
    open class ValidationResult

    class EmptyResult : ValidationResult()
    class InvalidResult : ValidationResult()
    class MatchResult : ValidationResult()

    fun validateForm(countryChangeEvent: Observable<Boolean>,
                     checkedChanges: Observable<Boolean>,
                     firstName: Observable<TextViewTextChangeEvent>,
                     lastName: Observable<TextViewTextChangeEvent>,
                     email: Observable<TextViewTextChangeEvent>,
                     mobile: Observable<TextViewTextChangeEvent>,
                     password: Observable<TextViewTextChangeEvent>,
                     passwordConfirm: Observable<TextViewTextChangeEvent>): Observable<Boolean> {

        /**
         * combineLatest emits only after all ten sources have emitted once, then reruns
         * AllConditionsMetCombiner on each change. The inner distinctUntilChanged calls drop
         * repeats per source, and the outer one emits only when the verdict flips. For example, if
         * every other value is already true, a matching confirmation turns the result from false
         * to true.
         */
        return Observable.combineLatest(listOf(
                Observable.combineLatest(password, passwordConfirm, PasswordMatchChecker).distinctUntilChanged(),
                countryChangeEvent.compose(falseStartTransformer()).distinctUntilChanged(),
                checkedChanges.distinctUntilChanged(),
                email.compose(emailValidTransformer()).distinctUntilChanged(),
                firstName.compose(textTransformer()).distinctUntilChanged(),
                lastName.compose(textTransformer()).distinctUntilChanged(),
                mobile.compose(phoneNumberValidTransformer()).distinctUntilChanged(),
                password.compose(textTransformer()).distinctUntilChanged(),
                password.compose(passwordValidTransformer()).distinctUntilChanged(),
                passwordConfirm.compose(textTransformer()).distinctUntilChanged()),

                AllConditionsMetCombiner).distinctUntilChanged()

    }

    /**
     * Emits one Boolean per promo event, repeats included.
     */
    fun promoHasText(promo: Observable<TextViewTextChangeEvent>): Observable<Boolean> {
        return promo.map(NonEmptyTextFilter)
    }

    /**
     * Unlike emailErrors, empty text maps to false here, and repeated values are suppressed.
     */
    fun emailValidity(email: Observable<TextViewTextChangeEvent>): Observable<Boolean> {
        return email.map(ValidEmailFilter)
                .distinctUntilChanged()
    }

    fun emailErrors(emailTextEvent: Observable<TextViewTextChangeEvent>): Observable<ValidationResult> {
        return emailTextEvent.map(EmailTextMapper).map(EmailErrorMapper)
    }

    fun phoneErrors(phoneTextEvent: Observable<TextViewTextChangeEvent>): Observable<ValidationResult> {
        return phoneTextEvent.map(PhoneTextMapper).map(PhoneErrorMapper)
    }

    fun passwordErrors(passwordTextEvent: Observable<TextViewTextChangeEvent>): Observable<ValidationResult> {
        return passwordTextEvent.map(PasswordTextMapper).map(PasswordErrorMapper)
    }

    fun passwordMatchErrors(passwordTextEvent: Observable<TextViewTextChangeEvent>, passwordConfirmTextEvent: Observable<TextViewTextChangeEvent>):
            Observable<ValidationResult> {
        // Recomputes once both fields have emitted: either text empty gives EmptyResult, equal
        // texts give MatchResult, different texts give InvalidResult.
        return Observable.combineLatest(passwordTextEvent, passwordConfirmTextEvent, TextPairZipper).map(PasswordMatchMapper)
    }
}
