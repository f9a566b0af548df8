/*
 * Contract for a presenter exposing address-list state and load/refresh triggers.
 */
package com.galtaro.shopandshipmobile.addresses

import io.reactivex.Observable

interface AddressesPresenter {
    fun observeState(): Observable<AddressesState>

    fun load()

    fun refresh()
}
