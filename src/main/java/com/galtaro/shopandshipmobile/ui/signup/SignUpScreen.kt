package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import mvp.BaseView

interface SignUpScreen : BaseView {
    /**
     * Move the step indicator to the given position
     */
    fun showStepIndicator(position: Int)

    fun showNetworkError()

    /**
     * All three step models must be supplied on every call, whichever step is shown.
     */
    fun showStepData(step: SignUpStep, personalInfo: SignUpPersonal, address: SignUpAddress, plan: SignUpSelectedPlanModel)

    /**
     * discount may be null. error marks a failed payment.
     */
    fun showPaymentStatus(
        planPayment: PlanPaymentResponse,
        error: Boolean,
        discount: DiscountResponse?
    )

    fun showProgress6()
    fun setButtonEnabled(enable: Boolean)
}
