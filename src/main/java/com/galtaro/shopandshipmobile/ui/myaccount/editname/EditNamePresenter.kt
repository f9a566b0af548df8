/*
 * Fills the name screen from the session user whenever a view attaches, and skips showUser when
 * the session holds no user.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editname

import com.galtaro.shopandshipmobile.session.SessionHolder
import mvp.BasePresenter

class EditNamePresenter(private val sessionHolder: SessionHolder)
    : BasePresenter<EditNameView>() {

    override fun attachView(view: EditNameView) {
        super.attachView(view)

        sessionHolder.user?.let {
            view.showUser(it)
        }
    }

}
