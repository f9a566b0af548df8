package com.galtaro.shopandshipmobile.schedulers

import h.d.a0

/**
 * Each override does a fresh lookup; nothing is cached in this class.
 */
class AppSchedulers : BaseSchedulerProvider() {
    override fun computation(): a0 = h.d.o0.a.a()
    override fun io(): a0 = h.d.o0.a.c()
    override fun mainThread(): a0 = h.d.f0.c.a.a()
}
