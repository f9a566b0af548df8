/*
 * Discards any throwable passed to it, letting a subscriber ignore errors.
 */
package com.galtaro.shopandshipmobile.ui.main.history

import io.reactivex.functions.Consumer

internal object NoOpErrorConsumer : Consumer<Throwable> {
    override fun accept(throwable: Throwable) = Unit
}
