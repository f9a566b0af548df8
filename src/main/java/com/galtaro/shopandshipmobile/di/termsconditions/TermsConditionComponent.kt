/*
 * Declares a single inject method that accepts a TermsConditionActivity.
 */
package com.galtaro.shopandshipmobile.di.termsconditions

import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionActivity

interface TermsConditionComponent {
    fun inject(activity: TermsConditionActivity)
}
