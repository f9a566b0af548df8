package com.galtaro.shopandshipmobile.ui.w3words

import h.d.g0.c_2
import h.d.j0.f_2

/**
 * Ignores whatever value it receives. It is passed to j in the search chain.
 */
object NoOpConsumer : f_2<c_2> {
    override fun a(t: c_2?) {}
}
