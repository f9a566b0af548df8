/*
 * Error consumer that discards every Throwable; used for nickname loading.
 */
package com.galtaro.shopandshipmobile.ui.main

import io.reactivex.functions.Consumer

internal object IgnoreErrorE : Consumer<Throwable> {
    override fun accept(it: Throwable) {}
}
