/*
 * Converts the sorted mailbox list into a LoadedState, which then splits it into priority and
 * other cities.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import io.reactivex.functions.Function

internal object LoadedStateMapper : Function<List<MailboxResponse>, CitiesState> {
  override fun apply(it: List<MailboxResponse>): CitiesState {
    return CitiesState.LoadedState(it.toTypedArray())
  }
}
