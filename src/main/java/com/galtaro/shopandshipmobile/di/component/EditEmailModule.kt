/*
 * Creates an EditEmailPresenter from the SessionHolder alone. No repository or schedulers are
 * passed to it.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailPresenter

class EditEmailModule {

    fun provideEditEmailPresenter(sessionHolder: SessionHolder) : EditEmailPresenter {

        return EditEmailPresenter(sessionHolder)
    }
}
