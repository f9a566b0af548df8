/*
 * Builds an EditPhonePresenter from the session holder, account repository and schedulers. Unlike
 * the email and name modules, which pass only the session holder, this one also supplies the
 * repository and schedulers.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhonePresenter

class EditPhoneModule {

    fun provideEditPhonePresenter(sessionHolder: SessionHolder,
                                  repository: AccountRepository,
                                  rxSchedulers: AppSchedulers) : EditPhonePresenter {

        // The arguments keep the order in which they arrive.
        return EditPhonePresenter(sessionHolder, repository, rxSchedulers)
    }
}
