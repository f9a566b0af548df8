/*
 * Holds the payment step of sign-up: the plan, payment method, card, promo discount and two async
 * loads, the payment options and a PayPal url. Results that arrive while no view is attached are
 * kept in private fields, and renderState replays them on attach, clearing each error and the url
 * once shown so they surface only once. The setters of isDiscountApplied, loading, hasFlags and
 * paymentMethod push each new value to the view at once. paymentOptionId matches the card or
 * PayPal against the loaded options, and validatePayment runs its checks in a fixed order, shows
 * the first failure's message and returns false.
 */
package com.galtaro.shopandshipmobile.ui.signup.subscription.payment

import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.util.card.isValid
import com.crashlytics.android.Crashlytics
import mvp.ViewBoundPresenter
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException

class PaymentPresenter(val modelPlan: SignUpSelectedPlanModel) : ViewBoundPresenter<SignUpPaymentView>() {

    /**
     * The last loaded options. Until showPaymentOptions sets this, it is null, so paymentOptionId
     * returns 0 and the mandatory flags never compare equal to true.
     */
    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var paymentOptionsError: Throwable? = null
    /**
     * Starts true, so a view attached before the options arrive shows progress.
     */
    private var optionsLoading: Boolean = true
    private var urlLoading: Boolean = false
    private var url: String? = null
    private var urlError: Throwable? = null

    var isDiscountApplied: Boolean = false
        set(value) {
            field = value
            view?.setAutoOptionsEnabled(value)
        }

    var loading: Boolean = false
        set(value) {
            field = value
            view?.setApplyPromoEnabled(value)
        }

    var discount: DiscountResponse? = null

    var promoCode: String = ""

    var enableAutoPayment: Boolean = false

    var hasFlags: Boolean = false
        set(value) {
            field = value
            // PayPal needs no card, so next is enabled for it whatever hasFlags holds.
            view?.setNextEnabled(value || paymentMethod == PaymentMethod.METHOD_PAY_PAL)
        }

    private fun renderState() {
        if (view != null) {
            view?.showPaymentMethod(paymentMethod)
            view?.setNextEnabled(hasFlags || paymentMethod == PaymentMethod.METHOD_PAY_PAL)

            // A plan price or discounted total of zero hides the promo entry.
            if (isFreeDiscount) {
                view?.hidePromo()
            }

            if (modelPlan.duration != null) {
                view?.showFlexInfo(planModel = modelPlan)
            } else {
                view?.hideFlexInfo()
            }

            view?.showPlanAndMethod(modelPlan, paymentMethod)
            if (optionsLoading) {
                view?.showProgress()
            } else {
                view?.hideProgress()
                paymentOptionsError?.let {
                    view?.showLoadingError(it)
                    paymentOptionsError = null
                }
            }

            // This runs after the options block, so it decides the final progress state. Options
            // loading while the url is idle keeps the progress shown.
            if (urlLoading) {
                view?.showProgress()
            } else {
                if (!optionsLoading) view?.hideProgress()
                urlError?.let {
                    view?.showLoadError(it)
                    urlError = null
                }
                url?.let {
                    view?.navigateToPayPalWithUrl(it)
                    url = null
                }
            }

            view?.setApplyPromoEnabled(loading)
        }
    }

    fun showSubscriptionDiscount(subscriptionDiscountResponse: SubscriptionDiscountResponse) {
        view?.showTotalDiscount()
        view?.showSubscriptionDetails(subscriptionDiscountResponse, paymentMethod)
    }

    fun clearDiscount() {
        view?.clearPromoError()
        view?.setApplyPromoEnabled(enabled = false)
        view?.setPromoCodeEnabled(enabled = false)
        view?.showPromoCodeProgress()
    }

    fun onPaymentChanged() {
        // Marks the options as loading, so a later renderState keeps progress visible until
        // showPaymentOptions or showPaymentOptionsError arrives.
        optionsLoading = true
        view?.showProgress()
    }

    fun onPaymentFailed() {
        // Marks the url request as in flight; setUrl or setUrlError ends it.
        urlLoading = true
        view?.showProgress()
    }

    enum class PaymentMethod {
        METHOD_CREDIT_CARD,
        METHOD_PAY_PAL
    }

    override fun onViewAttached() {

        renderState()
    }

    override fun onViewDetached() {
    }

    fun applyDiscount(discount: DiscountResponse) {
        this.discount = discount
        view?.hidePromoCodeProgress()
        this.discount?.let {
            // The code counts as applied only when it lowers the price. With a plan of 20, a
            // result of 15 locks promo entry and shows the summary; a result of 20 re-enables
            // entry and shows the promo error.
            if (it.amountAfterDiscount < modelPlan.amount) {
                view?.setApplyPromoEnabled(enabled = false)
                view?.setPromoCodeEnabled(enabled = false)
                view?.showSummaryDetails(modelPlan, it, paymentMethod)
                view?.showPromoCodeApplied(true)
            } else {
                view?.setApplyPromoEnabled(enabled = true)
                view?.setPromoCodeEnabled(enabled = true)
                view?.showPromoError(modelPlan, it, paymentMethod)
                view?.showPromoCodeApplied(false)
            }
        }
    }

    fun resetDiscount() {
        discount = null
        // Apply stays enabled only when a code has been typed, and the summary is redrawn with a
        // null discount.
        view?.setApplyPromoEnabled(promoCode.isNotEmpty())
        view?.setPromoCodeEnabled(enabled = true)
        view?.showSummaryDetails(modelPlan, discount, paymentMethod)
        view?.showPromoCodeApplied(false)
    }

    fun showError(error: Throwable) {
        view?.setApplyPromoEnabled(promoCode.isNotEmpty())
        view?.setPromoCodeEnabled(enabled = true)
        view?.hidePromoCodeProgress()
        view?.showPromoFailed(error)
    }

    fun setUrl(url: String) {
        // Kept when no view is attached so renderState can navigate later, and cleared after
        // navigating so navigation happens once.
        this.url = url

        urlLoading = false
        view?.let {
            it.navigateToPayPalWithUrl(url = url)
            this.url = null
        }
    }

    fun setUrlError(error: Throwable) {
        // Kept for renderState while detached; otherwise it is shown at once and cleared.
        this.urlError = error

        urlLoading = false
        view?.let {
            it.showLoadError(error = error)
            urlError = null
        }
    }

    fun showPaymentOptions(paymentOptionsHolder: PaymentOptionsResponse) {
        paymentOptionsError = null
        paymentOptionsResponse = paymentOptionsHolder

        optionsLoading = false
        view?.hideProgress()
        view?.setAutoPaymentVisible(paymentOptionsHolder.autoPayAvailable)
    }

    fun showPaymentOptionsError(error: Throwable) {
        // Held until a view shows it, then cleared so the error appears once.
        paymentOptionsError = error

        optionsLoading = false
        view?.hideProgress()
        if (view != null) {
            view?.showLoadingError(error = error)
            paymentOptionsError = null
        }
    }

    /**
     * The total is free when the discounted amount is zero, or when there is no discount and the
     * plan price is zero; for example, a plan of 9.99 with amountAfterDiscount 0 gives true.
     */
    val isFreeDiscount
        get() = (discount?.amountAfterDiscount ?: modelPlan.amount) == 0f

    var enableAutoRenew: Boolean = false

    var creditCard: PaymentCreditCardModel = PaymentCreditCardModel()

    var paymentMethod: PaymentMethod = PaymentMethod.METHOD_CREDIT_CARD
        set(value) {
            // The field changes before resetDiscount, so its summary uses the new method.
            if (field != value) {
                field = value
                resetDiscount()
                view?.onPaymentMethodChanged()
            }
            // Runs on every assignment, even of the same method, so setting it again redraws the
            // card details or the PayPal notice and the next button.
            field = value
            when (value) {
                PaymentMethod.METHOD_CREDIT_CARD -> {
                    view?.showCreditCardDetails(creditCard)
                }
                PaymentMethod.METHOD_PAY_PAL -> {
                    view?.showNoCardError()
                }
            }
            view?.showPaymentMethod(value)
            view?.setNextEnabled(hasFlags || paymentMethod == PaymentMethod.METHOD_PAY_PAL)
        }

    val paymentOptionId: Long
        get() {
            // Stays 0 when no options are loaded or nothing matches, and validatePayment treats 0
            // as unsupported.
            var id = 0L

            paymentOptionsResponse?.paymentMethods?.let {
                if (paymentMethod == PaymentMethod.METHOD_CREDIT_CARD) {
                    // The last option whose regex matches the card number wins
                    it.forEach { paymentOption ->
                        paymentOption.validationRegex?.let { regex ->
                            try {
                                val pattern = Pattern.compile(regex)
                                // Spaces are stripped first, so "4111 1111" is tested as
                                // "41111111".
                                val matcher = pattern.matcher(creditCard.cardNumber.replace(" ", ""))
                                val isMatch = matcher.matches()
                                if (isMatch) {
                                    id = paymentOption.id
                                }
                            } catch (e: PatternSyntaxException) {
                                // An invalid regex is logged, that option is skipped and the loop
                                // continues.
                                Crashlytics.log(e.description)
                            }

                        }
                    }
                } else {
                    it.forEach { paymentOption ->
                        if (paymentOption.name.equals("paypal", true)) {
                            // Names are compared ignoring case, and the last option named paypal
                            // wins.
                            id = paymentOption.id
                        }
                    }
                }
            }
            return id
        }

    fun validatePayment(): Boolean {
        // A zero id passes only when saving the method is explicitly not mandatory and the total
        // is free; a null options response fails here.
        if (paymentOptionId == 0L && !(paymentOptionsResponse?.paymentMethodSaveMandatory == false && isFreeDiscount)) {
            view?.showUnsupportedPaymentMethodError()
            return false
        }
        // Plan id 3 requires both enableAutoRenew and isDiscountApplied.
        if (modelPlan.planId == 3L && !(enableAutoRenew && isDiscountApplied)) {
            view?.showMonthlyRequired()
            return false
        }
        // This runs before the single-flag checks below, so the combined message wins when both
        // requirements are unmet.
        if (!enableAutoPayment && paymentOptionsResponse?.autoPayMandatory == true &&
                !isDiscountApplied && paymentOptionsResponse?.paymentMethodSaveMandatory == true) {
            view?.showBothRequired()
            return false
        }
        // Card details are checked only when a card will be used: a discount is applied or
        // auto-pay is on, and the method is credit card.
        if ((isDiscountApplied || enableAutoPayment) && paymentMethod == PaymentMethod.METHOD_CREDIT_CARD && !creditCard.isValid()
        ) {
            view?.showInvalidCard()
            return false
        }

        if (!enableAutoPayment && paymentOptionsResponse?.autoPayMandatory == true) {
            view?.showAutoPaymentRequired()
            return false
        }
        if (!isDiscountApplied && paymentOptionsResponse?.paymentMethodSaveMandatory == true) {
            view?.showSaveMethodRequired()
            return false
        }
        return true
    }

}
