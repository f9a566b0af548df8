/*
 * Declares a single inject operation that takes an EditEmailActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailActivity

interface EditEmailInjector {
    fun inject(activity: EditEmailActivity)
}
