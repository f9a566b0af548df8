/*
 * Declares a single inject operation that takes a MyAccountActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity

interface MyAccountInjector {
    fun inject(activity: MyAccountActivity)
}
