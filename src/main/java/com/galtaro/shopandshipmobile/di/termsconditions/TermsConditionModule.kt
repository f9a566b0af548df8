/*
 * Dagger module that assembles the terms-and-conditions presenter from the account repository,
 * schedulers, session holder, SessionService and LoginService, all taken from the graph.
 */
package com.galtaro.shopandshipmobile.di.termsconditions

import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionPresenter
import dagger.Module
import dagger.Provides

@Module
class TermsConditionModule {

    @Provides
    fun provideTermsConditionPresenter(repository: AccountRepository,
                               rxSchedulers: AppSchedulers,
                               sessionHolder: SessionHolder,
                               sessionManager: SessionService,
                               loginFlowManager: LoginService
    ): TermsConditionPresenter {
        // Unscoped, so each call creates a new presenter; the arguments pass straight through by
        // position in the order they are declared.
        return TermsConditionPresenter(repository, rxSchedulers, sessionHolder, sessionManager, loginFlowManager)
    }
}
