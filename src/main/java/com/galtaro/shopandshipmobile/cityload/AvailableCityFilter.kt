/*
 * Rx predicate that keeps only mailboxes whose active flag is true.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import io.reactivex.functions.Predicate

internal object AvailableCityFilter : Predicate<MailboxResponse> {
  override fun test(it: MailboxResponse): Boolean {
    return it.active
  }
}
