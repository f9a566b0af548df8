/*
 * Turns a mailbox list response into an Observable that emits each mailbox in array order and then
 * completes; an empty array completes at once.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxesResponse as MailboxList
import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import io.reactivex.Observable
import io.reactivex.functions.Function

internal object CityArrayToObservable : Function<MailboxList, Observable<MailboxResponse>> {
  override fun apply(it: MailboxList): Observable<MailboxResponse> {
    val cities = it.mailboxes
    return Observable.fromArray(*cities)
  }
}
