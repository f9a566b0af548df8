/*
 * Lets the presenter push the session user into the email screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editemail

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import mvp.BaseView

interface EditEmailView : BaseView {

    fun showUser(user: LoginResponse)
}
