package com.galtaro.shopandshipmobile.login

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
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
    fun observeFormValid(loginListener: Observable<TextViewTextChangeEvent>,
                         passwordListener: Observable<TextViewTextChangeEvent>): Observable<Boolean>


    /**
     * Observe form by email address only, useful for forgot password clicks
     */
    fun observeEmailValid(login: String): Observable<Boolean>
}
