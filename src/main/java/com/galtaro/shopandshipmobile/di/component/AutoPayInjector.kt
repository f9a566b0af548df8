/*
 * Declares a single inject operation that takes an AutoPayActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayActivity

interface AutoPayInjector {
    fun inject(activity: AutoPayActivity)
}
