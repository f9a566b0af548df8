/*
 * Declares a single inject operation that takes a ChangePasswordActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordActivity

interface ChangePasswordInjector {
    fun inject(activity: ChangePasswordActivity)
}
