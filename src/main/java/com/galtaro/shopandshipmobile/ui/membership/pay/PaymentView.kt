/*
 * Defines what the membership payment screen must offer to PaymentPresenter and its helper. It
 * covers toggles for loading, the promo field and the pay button, dialogs for the add-card and
 * free-plan cases, the PayPal URL, and rendering of plan, discount, subscription and
 * payment-result data. PaymentPresenter itself calls only showFreePlanConfirmation,
 * showAddCardPrompt and clearPromoCode from this interface, alongside BaseView progress and toast
 * methods.
 */
package com.galtaro.shopandshipmobile.ui.membership.pay

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import mvp.BaseView

interface PaymentView : BaseView {

    fun setPromoApplied(value: Boolean)
    fun showAddCardPrompt()
    fun showFreePlanConfirmation()
    fun showPlanDetails(plan: MembershipPlanResponse)
    fun showPayPalUrl(url: String)
    /**
     * The parameter is nullable, so implementations must handle a null value as well as true and
     * false.
     */
    fun setPromoValid(isValid: Boolean?)
    fun setPayButtonEnabled(isValid: Boolean)
    fun setLoading(isLoading: Boolean)
    fun setPromoFieldEnabled(isEnabled: Boolean)
    fun showDiscountError(it: Throwable)
    /**
     * card is null when no saved card was supplied to the presenter.
     */
    fun showPaymentOptions(isPaypalData: Boolean, prepaidData: Boolean, card: PaymentMethodItem?)
    /**
     * The discount and the card may be null here and in showPaymentDetails and
     * showSubscriptionDetails.
     */
    fun showConfirmation(plan: MembershipPlanResponse, data: DiscountResponse?, card: PaymentMethodItem?)
    fun showPaymentDetails(plan: MembershipPlanResponse, data: DiscountResponse?, card: PaymentMethodItem?)
    fun clearPromoCode()
    fun showPaymentResult(result: PlanPaymentResponse)
    fun setAutoRenewChecked(checked: Boolean)
    fun setSaveAsDefaultChecked(checked: Boolean)
    fun showPaymentMethods()
    fun showPlanSummary(chargeItem: ChargeItem)
    /**
     * Unlike showConfirmation and showPaymentDetails, the discount data here is non-null; only the
     * card may be absent.
     */
    fun showSubscriptionDetails(data: SubscriptionDiscountResponse, card: PaymentMethodItem?)
    fun showSubscriptionError(it: Throwable)
    /**
     * Paired with hidePromoCodeProgress, and each show should be matched by a hide.
     */
    fun showPromoCodeProgress()
    fun hidePromoCodeProgress()
    fun hideKeyboard()
}
