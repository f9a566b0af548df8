/*
 * Dagger module that assembles the splash presenter from the session service, session holder,
 * schedulers, account repository and LoginService, all resolved from the graph.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.login2.LoginService
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.splash.SplashPresenter
import dagger.Module
import dagger.Provides

@Module
class SplashModule {

    @Provides
    fun provideSplashPresenter(sessionManager: SessionService,
                               sessionHolder: SessionHolder,
                               rxSchedulers: AppSchedulers,
                               repository: AccountRepository,
                               loginFlowManager: LoginService
    ): SplashPresenter {
        // The provider lists its parameters in a different order from the call: repository goes
        // first and sessionManager fourth, so any edit must keep the positional order that
        // SplashPresenter expects.
        return SplashPresenter(repository, rxSchedulers, sessionHolder, sessionManager, loginFlowManager)
    }
}
