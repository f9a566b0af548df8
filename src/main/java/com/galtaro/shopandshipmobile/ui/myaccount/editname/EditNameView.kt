/*
 * Lets the presenter push the session user's names into the name screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editname

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import mvp.BaseView

interface EditNameView : BaseView {

    fun showUser(user: LoginResponse)
}
