/*
 * Contract for loading cities and exposing their state stream.
 */
package com.galtaro.shopandshipmobile.cityload

import io.reactivex.Observable

interface CityLoader {

  fun refresh()

  fun observeStates(): Observable<CitiesState>

  fun requestLoad()
}
