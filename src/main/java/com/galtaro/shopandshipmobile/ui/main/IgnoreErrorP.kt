/*
 * Error consumer that discards every Throwable; used for profile loading.
 */
package com.galtaro.shopandshipmobile.ui.main

import io.reactivex.functions.Consumer

internal object IgnoreErrorP : Consumer<Throwable> {
    override fun accept(it: Throwable) {
        // ignore
    }
}
