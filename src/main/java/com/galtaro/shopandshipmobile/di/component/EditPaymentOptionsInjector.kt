/*
 * Declares a single inject operation that takes an EditPaymentOptionsActivity instance.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.EditPaymentOptionsActivity

interface EditPaymentOptionsInjector {
    fun inject(activity: EditPaymentOptionsActivity)
}
