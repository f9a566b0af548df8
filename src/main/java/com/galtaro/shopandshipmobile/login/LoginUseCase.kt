package com.galtaro.shopandshipmobile.login

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import e.e.a.d.j_2
import io.reactivex.Observable
import io.reactivex.Single

/**
 * Failures reach callers as stream errors, such as an invalid email, rather than as false values.
 */
interface LoginUseCase {

    /**
     * Attempts login and returns account related data
     */
    fun login(login: String, password: String): Single<LoginResponse>

    /**
     * Observes if form is valid given the data emitted from [loginListener] and [passwordListener]
     */
    fun observeFormValid(loginListener: Observable<j_2>,
                         passwordListener: Observable<j_2>): Observable<Boolean>


    /**
     * Observe form by email address only, useful for forgot password clicks
     */
    fun observeEmailValid(login: String): Observable<Boolean>
}
