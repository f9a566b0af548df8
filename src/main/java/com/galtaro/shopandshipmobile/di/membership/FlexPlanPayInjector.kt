/*
 * Declares a single inject operation that takes a FlexPlanPayActivity.
 */
package com.galtaro.shopandshipmobile.di.membership

import com.galtaro.shopandshipmobile.ui.membership.pay.FlexPlanPayActivity

interface FlexPlanPayInjector {
    fun inject(activity: FlexPlanPayActivity)
}
