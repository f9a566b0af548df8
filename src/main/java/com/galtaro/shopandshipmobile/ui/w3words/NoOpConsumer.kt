package com.galtaro.shopandshipmobile.ui.w3words

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

/**
 * Ignores whatever value it receives. It is passed to doOnSubscribe in the search chain.
 */
object NoOpConsumer : Consumer<Disposable> {
    override fun accept(t: Disposable) {}
}
