/*
 * Orders mailboxes by their country field using case-sensitive String comparison.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse

internal object CityNameComparator : Comparator<MailboxResponse> {
  override fun compare(p1: MailboxResponse, p2: MailboxResponse): Int {
    return p1.country.compareTo(p2.country)
  }
}
