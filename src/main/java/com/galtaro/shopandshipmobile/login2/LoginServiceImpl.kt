/*
 * Maps a login response's status to a session state. Draft or incomplete users are signed in with
 * the primary address fetched from the repository. Complete users get Expired when an
 * identification document is required and SignedOut otherwise. Any other status gives SignedOut.
 * Each result is logged before it is emitted.
 */
package com.galtaro.shopandshipmobile.login2

import android.util.Log
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.session.SessionService.SessionState
import io.reactivex.Single

class LoginServiceImpl(private val repository: AccountRepository) : LoginService {
    override fun login(loginResponse: LoginResponse): Single<SessionState> {
        return Single.just(loginResponse)
            .flatMap<SessionState> { user ->
                when (user.status) {
                    "draft", "incomplete" ->
                        repository.getAddresses()
                            .flatMap { addresses ->
                                val primaryAddress = addresses.addresses.firstOrNull { address ->
                                    address.primary
                                }

                                // Takes the first address flagged primary. With none flagged, or
                                // no addresses at all, SignedIn carries null.
                                Single.just(SessionState.SignedIn(primaryAddress))
                            }
                            .onErrorReturn {
                                // A failed address fetch still signs the user in, only without an
                                // address, so this branch does not emit an error.
                                SessionState.SignedIn(null)
                            }

                    "complete" -> {
                        if (user.identificationDocumentRequired) {
                            Single.just(SessionState.Expired)
                        } else {
                            Single.just(SessionState.SignedOut)
                        }
                    }
                    else ->
                        Single.just(SessionState.SignedOut)
                }
            }
            .doOnSuccess { Log.e("LOG_IN", it.toString()) }
    }
}
