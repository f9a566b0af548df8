/*
 * Address-list states: a single shared Loading instance, Success exposing the response's
 * addresses, and Failure carrying the error.
 */
package com.galtaro.shopandshipmobile.addresses

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressesResponse

sealed class AddressesState {
    class Loading private constructor() : AddressesState() {
        companion object {
            val LOADING = Loading()
        }
    }

    class Success(response: AddressesResponse) : AddressesState() {
        val items = response.addresses
    }

    class Failure(val error: Throwable) : AddressesState()
}
