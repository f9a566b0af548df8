/*
 * Implements the login use case on top of AccountRepository. Login is gated on email format, and
 * its failures are mapped into domain errors. The form and email checks are exposed as
 * Observables.
 */
package com.galtaro.shopandshipmobile.login

import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.validation.ErrorMapper
import com.galtaro.shopandshipmobile.validation.textTransformer
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.util.isValidEmail
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.BiFunction

/**
 * [LoginUseCase] implementation
 */
internal class LoginUseCaseImpl(private val repository: AccountRepository) : LoginUseCase {

    /**
     * Attempts to login after checking that [login] is a valid email address
     */
    override fun login(login: String, password: String): Single<LoginResponse> {
        // An address that fails isValidEmail never reaches the repository. Instead, the Single
        // fails at once with UnexpectedException.
        return if (login.isValidEmail()) {
            repository.logIn(login, password)
                .onErrorResumeNext { t: Throwable ->
                    Single.error(ErrorMapper.toDomainError(t as ApiException))
                }
        } else
            Single.error(ErrorMapper.UnexpectedException())
    }

    override fun observeFormValid(loginListener: Observable<TextViewTextChangeEvent>,
                                  passwordListener: Observable<TextViewTextChangeEvent>)
            : Observable<Boolean> {
        // combineLatest first emits only after both fields have produced text, then emits again on
        // each distinct change to either field. The combiner ignores both values and returns true,
        // so the final distinctUntilChanged lets through a single true.
        return Observable.combineLatest(
            loginListener
                .compose(textTransformer())
                .distinctUntilChanged(),
            passwordListener
                .compose(textTransformer())
                .distinctUntilChanged(),
            BiFunction<String, String, Boolean>
                { _, _ -> true })
            .distinctUntilChanged()
    }

    override fun observeEmailValid(login: String): Observable<Boolean> {
        return Observable.just(login)
            .map {
                // Empty input counts as valid, so "" emits true. Non-empty input must pass
                // isValidEmail. Otherwise map throws, and the Observable terminates with
                // UnexpectedException instead of emitting false.
                when {
                    it.isNotEmpty() ->
                        when {
                            it.isValidEmail() -> true
                            else -> throw ErrorMapper.UnexpectedException()
                        }
                    else -> true
                }
            }
    }

}
