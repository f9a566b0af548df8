/*
 * Contract that turns a login response into a session state, delivered asynchronously as an RxJava
 * Single.
 */
package com.galtaro.shopandshipmobile.login2

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.session.SessionService.SessionState
import io.reactivex.Single

interface LoginService {
    fun login(loginResponse: LoginResponse): Single<SessionState>
}
