package com.galtaro.shopandshipmobile.registration.validation

import e.e.a.d.j_2
import io.reactivex.functions.BiFunction

/**
 * Pairs the texts of two text change events
 */
object TextPairZipper : BiFunction<j_2, j_2, Pair<String, String>> {
    override fun apply(t1: j_2, t2: j_2): Pair<String, String> {
        // Strings compare by content, so PasswordMatchMapper can use == on the pair.
        return Pair(t1.e().toString(), t2.e().toString())
    }
}
