/*
 * Declares a single inject method that accepts a SubmitRequestActivity.
 */
package com.galtaro.shopandshipmobile.di.submitrequest

import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity

interface SubmitRequestComponent {
    fun inject(activity: SubmitRequestActivity)
}
