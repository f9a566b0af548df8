package com.galtaro.shopandshipmobile.di.signup

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.plans.PlansLoader
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenter
import dagger.Module
import dagger.Provides

/**
 * Dependency Injection module for {@link SignUpPresenter}.
 */
@Module
class SignUpPresenterModule(private val email: String?, private val network: AddressResponse?) {

    /**
     * email and network are nullable and go first, ahead of the graph bindings. SessionHolder,
     * SessionService and PlansLoader must be bound upstream. Each injection builds a separate
     * SignUpPresenter.
     */
    @Provides
    fun providePresenter(repository: AccountRepository, rxSchedulers: AppSchedulers,
                         sessionHolder: SessionHolder, sessionManager: SessionService,
                         membershipPlansDataSource: PlansLoader): SignUpPresenter {
        return SignUpPresenter(email, network, repository, rxSchedulers, sessionHolder, sessionManager,
                membershipPlansDataSource)
    }

}
