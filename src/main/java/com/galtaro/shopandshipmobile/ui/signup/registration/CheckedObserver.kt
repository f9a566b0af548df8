/*
 * Relays each accepted Boolean into the wrapped subject, so a Consumer can feed a Subject.
 */
package com.galtaro.shopandshipmobile.ui.signup.registration

import io.reactivex.functions.Consumer
import io.reactivex.subjects.Subject

class CheckedObserver(private val subject: Subject<Boolean>) : Consumer<Boolean> {

    override fun accept(t: Boolean) {
        subject.onNext(t)
    }

}
