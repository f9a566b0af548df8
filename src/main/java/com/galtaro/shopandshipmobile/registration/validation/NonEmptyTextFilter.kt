package com.galtaro.shopandshipmobile.registration.validation

import e.e.a.d.j_2
import io.reactivex.functions.Function

object NonEmptyTextFilter : Function<j_2, Boolean> {
    override fun apply(it: j_2): Boolean {
        // True whenever e() holds at least one character, whitespace included.
        return it.e().isNotEmpty()
    }
}
