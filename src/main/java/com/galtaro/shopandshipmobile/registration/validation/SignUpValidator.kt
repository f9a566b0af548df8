package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.validation.RxTransformers
import e.e.a.d.j_2
import io.reactivex.Observable

class SignUpValidator {

    /**
     * Subclasses carry no state and keep identity equality, so each new instance differs and
     * distinctUntilChanged would never drop one.
     */
    open class ValidationResult

    class EmptyResult : ValidationResult()
    class InvalidResult : ValidationResult()
    class MatchResult : ValidationResult()

    fun validateForm(countryChangeEvent: Observable<Boolean>,
                     checkedChanges: Observable<Boolean>,
                     firstName: Observable<j_2>,
                     lastName: Observable<j_2>,
                     email: Observable<j_2>,
                     mobile: Observable<j_2>,
                     password: Observable<j_2>,
                     passwordConfirm: Observable<j_2>): Observable<Boolean> {

        /**
         * combineLatest emits nothing until all ten sources have emitted once. After that, any
         * change re-runs the combiner, and the outer distinctUntilChanged passes only flips of the
         * overall result.
         */
        return Observable.combineLatest(listOf(
                Observable.combineLatest(password, passwordConfirm, PasswordMatchChecker).distinctUntilChanged(),
                countryChangeEvent.compose(RxTransformers.falseStartTransformer()).distinctUntilChanged(),
                checkedChanges.distinctUntilChanged(),
                email.compose(RxTransformers.emailTransformer()).distinctUntilChanged(),
                firstName.compose(RxTransformers.textTransformer()).distinctUntilChanged(),
                lastName.compose(RxTransformers.textTransformer()).distinctUntilChanged(),
                mobile.compose(RxTransformers.mobileTransformer()).distinctUntilChanged(),
                password.compose(RxTransformers.textTransformer()).distinctUntilChanged(),
                password.compose(RxTransformers.passwordTransformer()).distinctUntilChanged(),
                passwordConfirm.compose(RxTransformers.textTransformer()).distinctUntilChanged()),

                AllConditionsMetCombiner).distinctUntilChanged()

    }

    fun promoHasText(promo: Observable<j_2>): Observable<Boolean> {
        return promo.map(NonEmptyTextFilter)
    }

    fun emailValidity(email: Observable<j_2>): Observable<Boolean> {
        return email.map(ValidEmailFilter)
                .distinctUntilChanged()
    }

    /**
     * Empty text maps to EmptyResult, the same as valid text. Only non-empty invalid text yields
     * InvalidResult.
     */
    fun emailErrors(emailTextEvent: Observable<j_2>): Observable<ValidationResult> {
        return emailTextEvent.map(EmailTextMapper).map(EmailErrorMapper)
    }

    fun phoneErrors(phoneTextEvent: Observable<j_2>): Observable<ValidationResult> {
        return phoneTextEvent.map(PhoneTextMapper).map(PhoneErrorMapper)
    }

    fun passwordErrors(passwordTextEvent: Observable<j_2>): Observable<ValidationResult> {
        return passwordTextEvent.map(PasswordTextMapper).map(PasswordErrorMapper)
    }

    fun passwordMatchErrors(passwordTextEvent: Observable<j_2>, passwordConfirmTextEvent: Observable<j_2>):
            Observable<ValidationResult> {
        // Emits only after both sources have emitted at least once. PasswordMatchMapper decides
        // how empty text is handled.
        return Observable.combineLatest(passwordTextEvent, passwordConfirmTextEvent, TextPairZipper).map(PasswordMatchMapper)
    }
}
