/*
 * Declares a single inject operation that takes an AddCreditCardActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCreditCardActivity

interface AddCreditCardInjector {
    fun inject(activity: AddCreditCardActivity)
}
