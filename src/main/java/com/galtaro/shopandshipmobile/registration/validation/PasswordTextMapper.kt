package com.galtaro.shopandshipmobile.registration.validation

import e.e.a.d.j_2
import io.reactivex.functions.Function

/**
 * Extracts password text representation
 */
object PasswordTextMapper : Function<j_2, String> {
    override fun apply(it: j_2): String {
        // Converted to String so PasswordErrorMapper can check plain text.
        return it.e().toString()
    }
}
