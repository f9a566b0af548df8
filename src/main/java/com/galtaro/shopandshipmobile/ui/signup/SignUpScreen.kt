package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import mvp.BaseView

interface SignUpScreen : BaseView {
    /**
     * Move the step indicator to the given position
     */
    fun showStepIndicator(position: Int)

    fun scrollToTop()

    /**
     * The step models are passed as they stand; each is null until its step has been completed.
     */
    fun showStepData(step: SignUpStep, personalInfo: SignUpPersonal?, address: SignUpAddress?, plan: SignUpSelectedPlanModel?)

    /**
     * discount may be null. uploadIdRequired tells whether an ID document must be uploaded next.
     */
    fun showPaymentStatus(
        planPayment: PlanPaymentResponse?,
        uploadIdRequired: Boolean,
        discount: DiscountResponse?
    )

    fun exitFromSignUp()
    fun setButtonEnabled(enable: Boolean)
}
