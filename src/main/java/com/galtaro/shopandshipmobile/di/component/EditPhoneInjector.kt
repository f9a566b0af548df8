/*
 * Declares a single inject operation that takes an EditPhoneNumberActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhoneNumberActivity

interface EditPhoneInjector {
    fun inject(activity: EditPhoneNumberActivity)
}
