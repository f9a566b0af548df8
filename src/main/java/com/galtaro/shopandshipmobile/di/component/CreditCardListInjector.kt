/*
 * Declares a single inject operation that takes a CreditCardListActivity.
 */
package com.galtaro.shopandshipmobile.di.component

import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardListActivity

interface CreditCardListInjector {
    fun inject(activity: CreditCardListActivity)
}
