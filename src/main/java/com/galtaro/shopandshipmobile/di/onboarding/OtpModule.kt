/*
 * Dagger module that builds the login presenter by joining the HomePresenter router passed to its
 * constructor with a repository, schedulers, session holder and LoginService resolved from the
 * graph.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginPresenter
import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class OtpModule(private val mRouter: HomePresenter) {

    /**
     * Unscoped, so each injection gets a new LoginPresenterImpl sharing the router passed into this
     * module.
     */
    @Provides
    fun provideOtpPresenter(repository: AccountRepository,
                            rxSchedulers: AppSchedulers,
                            sessionHolder: SessionHolder,
                            loginFlowManager: LoginService
    ): LoginPresenter {
        // mRouter is the only argument that Dagger does not resolve; the other arguments arrive as
        // method parameters and are passed by position, so they must stay in the order
        // LoginPresenterImpl declares.
        return LoginPresenterImpl(mRouter, repository, rxSchedulers, sessionHolder, loginFlowManager)
    }
}
