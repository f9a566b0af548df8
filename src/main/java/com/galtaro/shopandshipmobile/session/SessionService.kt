/*
 * Contract for starting, ending and restoring a session, plus a closed set of session states where
 * only SignedIn carries data, a possibly null AddressResponse.
 */
package com.galtaro.shopandshipmobile.session

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import io.reactivex.Completable

interface SessionService {
    sealed class SessionState {
        object SignedOut : SessionState()
        class SignedIn(val session: AddressResponse?) : SessionState()
        object Expired : SessionState()
    }

    fun login(loginResponse: LoginResponse)
    fun logout(): Completable
    fun clearSession()
}
