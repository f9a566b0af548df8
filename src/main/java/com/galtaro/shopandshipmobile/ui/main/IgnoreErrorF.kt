/*
 * Error consumer that discards every Throwable; used for membership-plan loading.
 */
package com.galtaro.shopandshipmobile.ui.main

import io.reactivex.functions.Consumer

internal object IgnoreErrorF : Consumer<Throwable> {
    override fun accept(exceptionHandler: Throwable) {}
}
