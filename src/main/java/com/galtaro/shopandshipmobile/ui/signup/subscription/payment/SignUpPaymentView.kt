package com.galtaro.shopandshipmobile.ui.signup.subscription.payment

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import mvp.BaseView
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel

/**
 * Screen contract for the sign-up payment step. Calls come from SignUpPaymentPresenter and from
 * PaymentPresenter after attachView.
 */
interface SignUpPaymentView : BaseView {
    fun showPaymentError()
    fun showLoadingError(error: Throwable)
    fun showRetryButton()
    fun showPaymentOptions()
    fun onPaymentMethodChanged()
    fun navigateToNextStep()
    fun showPlanDetails(
        selectedPlan: SignUpSelectedPlanModel,
        discount: DiscountResponse?,
        paymentMethod: PaymentPresenter.PaymentMethod
    )

    fun showSubscriptionDetails(
        discount: SubscriptionDiscountResponse,
        paymentMethod: PaymentPresenter.PaymentMethod
    )

    fun showSavingError()

    fun showPlanError(error: Throwable)

    fun showPlan(planModel: SignUpSelectedPlanModel)

    fun showUnsupportedPaymentMethodError()

    fun clearPromoError()

    fun hidePromoDiscount()

    fun dismissDialog()

    fun setSaveCardEnabled(enabled: Boolean)

    fun setAutoRenewEnabled(enabled: Boolean)

    fun setAutoPaymentEnabled(enabled: Boolean)

    fun setPromoVisible(visible: Boolean)

    fun setPromoEnabled(enabled: Boolean)

    fun setCreditCardEnabled(enabled: Boolean)

    fun openInfoPagePlans()

    fun openInfoPageAutoRenew()

    fun openInfoPageAutoPayment()

    fun navigateToPayPalWithUrl(url: String)

    fun showPromoApplied()

    fun showNoCardError()

    fun showLoadError(error: Throwable)

    fun hideKeyboard()

    /**
     * Plan and method are always supplied here. Discount is null when none is set.
     */
    fun showSummaryDetails(
        selectedPlan: SignUpSelectedPlanModel,
        discount: DiscountResponse?,
        paymentMethod: PaymentPresenter.PaymentMethod
    )

    fun showPlanAndMethod(
        selectedPlan: SignUpSelectedPlanModel,
        paymentMethod: PaymentPresenter.PaymentMethod
    )

    fun showPaymentMethod(paymentMethod: PaymentPresenter.PaymentMethod)

    fun showCreditCardDetails(creditCardModel: PaymentCreditCardModel)

    /**
     * Called after each payment-method switch, before the summary is refreshed.
     */
    fun showPaymentMethodSelected()

    /**
     * Called together with resetAutoRenewCheckBox when save-card is unchecked, after the matching
     * flag has been cleared.
     */
    fun resetAutoPaymentCheckBox()

    fun resetAutoRenewCheckBox()

    fun hideSummary()
}
