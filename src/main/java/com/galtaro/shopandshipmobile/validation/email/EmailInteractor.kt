/*
 * Contract for email handling: a Completable that submits an address, and a stream telling whether
 * the email field holds text.
 */
package com.galtaro.shopandshipmobile.validation.email

import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Completable
import io.reactivex.Observable

interface EmailInteractor {
    fun updateEmail(email: String): Completable

    fun observeNonEmpty(emailChanges: Observable<TextViewTextChangeEvent>): Observable<Boolean>
}
