package com.galtaro.shopandshipmobile.registration.validation

import com.galtaro.shopandshipmobile.util.isValidEmail
import e.e.a.d.j_2
import io.reactivex.functions.Function

object ValidEmailFilter : Function<j_2, Boolean> {
    override fun apply(it: j_2): Boolean {
        // The emptiness check short-circuits, so isValidEmail never sees empty text.
        return it.e().isNotEmpty() && isValidEmail(it.e().toString())
    }
}
