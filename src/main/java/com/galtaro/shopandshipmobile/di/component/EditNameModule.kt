/*
 * Creates an EditNamePresenter from the SessionHolder alone. No repository or schedulers are
 * passed to it.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNamePresenter

class EditNameModule {

    fun provideEditNamePresenter(sessionHolder: SessionHolder) : EditNamePresenter {

        return EditNamePresenter(sessionHolder)
    }
}
