/*
 * Error consumer that discards every Throwable; used for message counts.
 */
package com.galtaro.shopandshipmobile.ui.main

import io.reactivex.functions.Consumer

internal object IgnoreErrorH: Consumer<Throwable> {
    override fun accept(it: Throwable) {}
}
