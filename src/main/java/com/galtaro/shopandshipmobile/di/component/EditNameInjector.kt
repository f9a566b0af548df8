/*
 * Declares a single inject operation that takes an EditNameActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNameActivity

interface EditNameInjector {
    fun inject(activity: EditNameActivity)
}
