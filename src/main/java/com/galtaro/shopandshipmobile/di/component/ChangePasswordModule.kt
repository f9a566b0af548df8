/*
 * A stateless factory that creates a new ChangePasswordPresenter on each call. It hands the
 * account repository and schedulers through unchanged.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordPresenter

class ChangePasswordModule {

    fun provideChangePasswordPresenter(repository: AccountRepository,
                                       rxSchedulers: AppSchedulers) : ChangePasswordPresenter {

        return ChangePasswordPresenter(repository, rxSchedulers)
    }
}
