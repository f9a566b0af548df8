/*
 * Implements EmailInteractor on top of AccountRepository. updateEmail validates the address format
 * locally, then calls the repository's password-reset request and turns its failures into domain
 * errors through ErrorMapper. observeNonEmpty reduces text events to a Boolean that changes only
 * when the field moves between empty and non-empty. The class keeps no state besides the
 * repository.
 */
package com.galtaro.shopandshipmobile.validation.email

import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.util.isValidEmail
import com.galtaro.shopandshipmobile.validation.ErrorMapper
import com.galtaro.shopandshipmobile.validation.textTransformer
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Completable
import io.reactivex.CompletableSource
import io.reactivex.Observable
import io.reactivex.functions.Function

class EmailInteractorImpl(private val mRepository: AccountRepository) : EmailInteractor {

    /**
     * An invalid address fails at once with UnexpectedException and never reaches the repository.
     */
    override fun updateEmail(email: String): Completable =
        if (email.isValidEmail()) {
            mRepository.requestPasswordReset(email).onErrorResumeNext(ErrorToCompletable)
        } else {
            Completable.error(ErrorMapper.UnexpectedException())
        }

    override fun observeNonEmpty(emailChanges: Observable<TextViewTextChangeEvent>): Observable<Boolean> {
        return emailChanges
            .compose(textTransformer())
            .map(NonEmptyPredicate)
            .distinctUntilChanged()
    }

    private object ErrorToCompletable : Function<Throwable, CompletableSource> {
        override fun apply(error: Throwable): Completable =
            Completable.error(ErrorMapper.toDomainError(error as ApiException))
    }

    private object NonEmptyPredicate : Function<String, Boolean> {
        override fun apply(t: String): Boolean = isNotEmpty(t)

        private fun isNotEmpty(title: String): Boolean = title.isNotEmpty()
    }
}
