/*
 * The submit screen's contract: request-result display plus enabling or disabling the submit
 * button.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest

import com.galtaro.shopandshipmobile.data.repository.network.model.SubmitRequestResponse
import mvp.BaseView
import mvp.request.RequestView

interface SubmitRequestView : BaseView, RequestView<SubmitRequestResponse> {
    fun setSubmitButtonEnabled(enabled: Boolean)
}
