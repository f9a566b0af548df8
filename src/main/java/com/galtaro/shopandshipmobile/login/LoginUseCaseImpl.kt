package com.galtaro.shopandshipmobile.login

import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.domain.Exceptions
import com.galtaro.shopandshipmobile.validation.RxTransformers
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.util.isValidEmail
import e.e.a.d.j_2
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
        // An invalid email fails at once and never calls the repository.
        return if (login.isValidEmail()) {
            repository.logIn(login, password)
                .onErrorResumeNext { t: Throwable ->
                    Single.error(Exceptions.mapToUserError(t as ApiException))
                }
        } else
            Single.error(Exceptions.EmailValidationError())
    }

    override fun observeFormValid(loginListener: Observable<j_2>,
                                  passwordListener: Observable<j_2>)
            : Observable<Boolean> {
        // combineLatest emits only after both fields have produced text. The trailing
        // distinctUntilChanged suppresses repeated identical results.
        return Observable.combineLatest(
            loginListener
                .compose(RxTransformers.textTransformer())
                .distinctUntilChanged(),
            passwordListener
                .compose(RxTransformers.textTransformer())
                .distinctUntilChanged(),
            BiFunction<String, String, Boolean>
                { _, _ -> true })
            .distinctUntilChanged()
    }

    override fun observeEmailValid(login: String): Observable<Boolean> {
        return Observable.just(login)
            .map {
                // An empty login counts as valid and emits true. A non-empty invalid address ends
                // the stream with EmailValidationError instead of emitting false.
                when {
                    it.isNotEmpty() ->
                        when {
                            it.isValidEmail() -> true
                            else -> throw Exceptions.EmailValidationError()
                        }
                    else -> true
                }
            }
    }

}
