/*
 * Hands the session's current user to the view each time one attaches; when the session has no
 * user, showUser is skipped.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editemail

import com.galtaro.shopandshipmobile.session.SessionHolder
import mvp.BasePresenter

class EditEmailPresenter(private val sessionHolder: SessionHolder)
    : BasePresenter<EditEmailView>() {

    override fun attachView(view: EditEmailView) {
        super.attachView(view)

        sessionHolder.user?.let {
            view.showUser(it)
        }
    }

}
