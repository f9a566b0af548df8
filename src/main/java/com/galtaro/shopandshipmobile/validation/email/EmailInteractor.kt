package com.galtaro.shopandshipmobile.validation.email

import e.e.a.d.j_2
import io.reactivex.Completable
import io.reactivex.Observable

interface EmailInteractor {
    fun updateEmail(email: String): Completable

    /**
     * Emits whether the field holds text, only when that changes.
     */
    fun observeNonEmpty(emailChanges: Observable<j_2>): Observable<Boolean>
}
