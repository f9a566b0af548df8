package com.galtaro.shopandshipmobile.registration.validation

import e.e.a.d.j_2
import io.reactivex.functions.BiFunction

object PasswordMatchChecker : BiFunction<j_2, j_2, Boolean> {
    override fun apply(t1: j_2, t2: j_2): Boolean {
        // Compares the string forms, so two empty values count as a match.
        return t1.e().toString() == t2.e().toString()
    }
}
