/*
 * Lists every call the payment presenters can make on the sign-up payment screen. These calls show
 * errors and progress, turn controls on or off, show summaries and open info pages or PayPal.
 * SignUpPaymentPresenter uses the summary, info-page, checkbox-reset, promo-error-clear and
 * discount-hide calls directly. The other calls are passed to its inner PaymentPresenter through
 * the same view.
 */
package com.galtaro.shopandshipmobile.ui.signup.subscription.payment

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import mvp.BaseView
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel

interface SignUpPaymentView : BaseView {
    fun showAutoPaymentRequired()
    fun showLoadingError(error: Throwable)
    fun showPromoCodeProgress()
    fun showMonthlyRequired()
    fun onPaymentMethodChanged()
    fun hideFlexInfo()
    /**
     * The discount is nullable, so this call must handle a missing discount response.
     */
    fun showPromoError(
        selectedPlan: SignUpSelectedPlanModel,
        discount: DiscountResponse?,
        paymentMethod: PaymentPresenter.PaymentMethod
    )

    fun showSubscriptionDetails(
        discount: SubscriptionDiscountResponse,
        paymentMethod: PaymentPresenter.PaymentMethod
    )

    fun hidePromo()

    fun showPromoFailed(error: Throwable)

    fun showFlexInfo(planModel: SignUpSelectedPlanModel)

    fun showUnsupportedPaymentMethodError()

    fun clearPromoError()

    fun showSaveMethodRequired()

    fun showTotalDiscount()

    fun setNextEnabled(enabled: Boolean)

    fun setPromoCodeEnabled(enabled: Boolean)

    fun setApplyPromoEnabled(enabled: Boolean)

    fun setAutoOptionsEnabled(enabled: Boolean)

    fun setAutoPaymentVisible(visible: Boolean)

    fun showPromoCodeApplied(shown: Boolean)

    fun openInfoPagePlans()

    fun openInfoPageAutoRenew()

    fun openInfoPageAutoPayment()

    fun navigateToPayPalWithUrl(url: String)

    fun showBothRequired()

    fun showNoCardError()

    fun showLoadError(error: Throwable)

    fun hidePromoCodeProgress()

    /**
     * Called each time the method is switched, with the current discount, which may be null before
     * any promo is applied.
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

    fun hideTotalDiscount()

    /**
     * This call and resetAutoRenewCheckBox are made together when the save-card option is
     * unchecked, so the checkboxes match the cleared flags.
     */
    fun resetAutoPaymentCheckBox()

    fun resetAutoRenewCheckBox()

    fun showInvalidCard()
}
