package com.galtaro.shopandshipmobile.registration.validation

import io.reactivex.functions.Function

/**
 * Compares two strings and returns Match or Invalid, or Empty when either of them is empty
 */
object PasswordMatchMapper : Function<Pair<String, String>, SignUpValidator.ValidationResult> {
    override fun apply(it: Pair<String, String>): SignUpValidator.ValidationResult {
        val first = it.first
        val second = it.second
        // ("abc", "abc") gives MatchResult, ("abc", "abd") gives InvalidResult, and ("", "abc")
        // gives EmptyResult, so no mismatch is reported until both are filled.
        return if (first.isNotEmpty() && second.isNotEmpty()) {
            if (first == second) {
                SignUpValidator.MatchResult()
            } else {
                SignUpValidator.InvalidResult()
            }
        } else {
            SignUpValidator.EmptyResult()
        }
    }
}
