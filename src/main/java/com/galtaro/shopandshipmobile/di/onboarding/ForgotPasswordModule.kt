/*
 * Dagger module that builds the reset-password presenter from the HomePresenter router given to
 * its constructor, plus an account repository and schedulers resolved from the graph.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordPresenter
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordPresenterImpl
import dagger.Module
import dagger.Provides

@Module
class ForgotPasswordModule(private val mRouter: HomePresenter) {
    /**
     * Unscoped, so each request constructs a new ResetPasswordPresenterImpl, and every instance
     * shares the one router held by this module.
     */
    @Provides
    fun provideForgotPasswordPresenter(repository: AccountRepository, rxSchedulers: AppSchedulers): ResetPasswordPresenter {
        return ResetPasswordPresenterImpl(mRouter, repository, rxSchedulers)
    }
}
