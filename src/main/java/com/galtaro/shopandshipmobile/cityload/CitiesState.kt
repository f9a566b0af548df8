/*
 * Loading, error and loaded states for the city list. A loaded state splits its cities into
 * priority countries and the rest.
 */
package com.galtaro.shopandshipmobile.cityload

import com.galtaro.shopandshipmobile.data.repository.network.model.MailboxResponse
import java.util.Locale

sealed class CitiesState {

  object LoadingState : CitiesState()

  class ErrorState(val error: Throwable) : CitiesState()

  /**
   * The cities array is kept as given; the split is computed once in init.
   */
  class LoadedState(val cities: Array<MailboxResponse>) : CitiesState() {
    val priorityCities: Array<MailboxResponse>
    val otherCities: Array<MailboxResponse>

    init {
      val sourceCities = cities.toMutableList()
      val priority = mutableListOf<MailboxResponse>()

      // Builds one list per code in US, UK, CN, HK order with case-insensitive matching, so
      // priority cities are grouped in that order. For example, codes [AE, us, CN] give priority
      // [us, CN] and other [AE].
      val priorityLists = priorityCountryCodes
          .map { it.toLowerCase(Locale.US) }
          .map { priortyCode ->
            sourceCities.filter { it.countryCode.toLowerCase(Locale.US) == priortyCode }
          }

      priorityLists
          .flatMap { it }
          .forEach {
            priority += it
            // Removal leaves otherCities in their original relative order.
            sourceCities -= it
          }

      priorityCities = priority.toTypedArray()
      otherCities = sourceCities.toTypedArray()
    }
  }

  companion object {
    val priorityCountryCodes = arrayOf("US", "UK", "CN", "HK")
    private val otherCountryCodes = arrayOf("UK", "US", "AE", "AU")
  }
}
