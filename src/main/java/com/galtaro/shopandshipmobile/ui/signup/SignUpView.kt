package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.NewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpNewCreditCardPaymentRequest

/**
 * Callbacks for moving between sign-up steps. The payment callbacks carry the plan, the promo code
 * and the option flags. The promo code, the PayPal request and the discount may be null.
 */
interface SignUpView {
    fun showLoading(isVisible: Boolean)
    fun showNextStep()
    fun showPlan(plan: SignUpSelectedPlanModel)
    fun showPersonal(personal: SignUpPersonal)
    fun showAddress(address: SignUpAddress, planId: Long, currencyCode: String)
    fun showPaymentOptions(
        planId: Long,
        currencyCode: String?,
        savePaymentMethod: Boolean,
        enableAutoPay: Boolean,
        enableAutoRenew: Boolean,
        paypalRequest: NewPayPalRequest?,
        discountResponse: DiscountResponse?,
        isFreePlan: Boolean
    )

    fun showPaymentResult(
        planId: Long,
        currencyCode: String?,
        savePaymentMethod: Boolean,
        enableAutoPay: Boolean,
        enableAutoRenew: Boolean,
        paypalRequest: NewPayPalRequest?,
        linkAccountRequest: LinkAccountRequest,
        discountResponse: DiscountResponse?
    )

    fun showOrderResult(request: SignUpNewCreditCardPaymentRequest, discount: DiscountResponse?)
}
