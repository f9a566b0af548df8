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

    private var paymentOptionsResponse: PaymentOptionsResponse? = null
    private var paymentOptionsError: Throwable? = null
    private var optionsLoading: Boolean = true
    private var urlLoading: Boolean = false
    private var url: String? = null
    private var urlError: Throwable? = null

    var isDiscountApplied: Boolean = false
        set(value) {
            field = value
            getView()?.setPromoVisible(value)
        }

    var loading: Boolean = false
        set(value) {
            field = value
            getView()?.setAutoPaymentEnabled(value)
        }

    var discount: DiscountResponse? = null

    var promoCode: String = ""

    var enableAutoPayment: Boolean = false

    var hasFlags: Boolean = false
        set(value) {
            field = value
            getView()?.setSaveCardEnabled(value || paymentMethod == PaymentMethod.METHOD_PAY_PAL)
        }

    /**
     * Replays all stored state to a newly attached view. One-shot errors and the url are nulled
     * once shown, so a later attach does not repeat them.
     */
    private fun renderState() {
        if (getView() != null) {
            getView()?.showPaymentMethod(paymentMethod)
            getView()?.setSaveCardEnabled(hasFlags || paymentMethod == PaymentMethod.METHOD_PAY_PAL)

            if (isFreeDiscount) {
                getView()?.showSavingError()
            }

            if (modelPlan.duration != null) {
                getView()?.showPlan(planModel = modelPlan)
            } else {
                getView()?.navigateToNextStep()
            }

            getView()?.showPlanAndMethod(modelPlan, paymentMethod)
            if (optionsLoading) {
                getView()?.showProgress()
            } else {
                getView()?.hideProgress()
                paymentOptionsError?.let {
                    getView()?.showLoadingError(it)
                    paymentOptionsError = null
                }
            }

            // This runs after the options block, so it decides the final progress state. Options
            // loading while the url is idle still ends hidden.
            if (urlLoading) {
                getView()?.showProgress()
            } else {
                getView()?.hideProgress()
                urlError?.let {
                    getView()?.showLoadError(it)
                    urlError = null
                }
                url?.let {
                    getView()?.navigateToPayPalWithUrl(it)
                    url = null
                }
            }

            // The loading flag is pushed again so a re-attached view matches it.
            getView()?.setAutoPaymentEnabled(loading)
        }
    }

    fun showSubscriptionDiscount(subscriptionDiscountResponse: SubscriptionDiscountResponse) {
        getView()?.dismissDialog()
        getView()?.showSubscriptionDetails(subscriptionDiscountResponse, paymentMethod)
    }

    fun clearDiscount() {
        getView()?.clearPromoError()
        getView()?.setAutoPaymentEnabled(enabled = false)
        getView()?.setAutoRenewEnabled(enabled = false)
        getView()?.showRetryButton()
    }

    fun onPaymentChanged() {
        optionsLoading = true
        getView()?.showProgress()
    }

    fun onPaymentFailed() {
        urlLoading = true
        getView()?.showProgress()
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
        getView()?.hideKeyboard()
        this.discount?.let {
            // Only a strictly lower amount counts as a real discount. An equal amount takes the
            // else branch.
            if (it.amountAfterDiscount < modelPlan.amount) {
                getView()?.setAutoPaymentEnabled(enabled = false)
                getView()?.setAutoRenewEnabled(enabled = false)
                getView()?.showSummaryDetails(modelPlan, it, paymentMethod)
                getView()?.setCreditCardEnabled(true)
            } else {
                getView()?.setAutoPaymentEnabled(enabled = true)
                getView()?.setAutoRenewEnabled(enabled = true)
                getView()?.showPlanDetails(modelPlan, it, paymentMethod)
                getView()?.setCreditCardEnabled(false)
            }
        }
    }

    fun resetDiscount() {
        discount = null
        getView()?.setAutoPaymentEnabled(promoCode.isNotEmpty())
        getView()?.setAutoRenewEnabled(enabled = true)
        getView()?.showSummaryDetails(modelPlan, discount, paymentMethod)
        getView()?.setCreditCardEnabled(false)
    }

    fun showError(error: Throwable) {
        getView()?.setAutoPaymentEnabled(promoCode.isNotEmpty())
        getView()?.setAutoRenewEnabled(enabled = true)
        getView()?.hideKeyboard()
        getView()?.showPlanError(error)
    }

    fun setUrl(url: String) {
        // Stored only for a later attach. With a view present it is shown at once and cleared.
        this.url = url

        urlLoading = false
        getView()?.let {
            it.navigateToPayPalWithUrl(url = url)
            this.url = null
        }
    }

    fun setUrlError(error: Throwable) {
        this.urlError = error

        urlLoading = false
        getView()?.let {
            it.showLoadError(error = error)
            urlError = null
        }
    }

    fun showPaymentOptions(paymentOptionsHolder: PaymentOptionsResponse) {
        paymentOptionsError = null
        paymentOptionsResponse = paymentOptionsHolder

        optionsLoading = false
        getView()?.hideProgress()
        getView()?.setPromoEnabled(paymentOptionsHolder.autoPayAvailable)
    }

    fun showPaymentOptionsError(error: Throwable) {
        // Kept only when no view is attached, so renderState can show it later.
        paymentOptionsError = error

        optionsLoading = false
        getView()?.hideProgress()
        if (getView() != null) {
            getView()?.showLoadingError(error = error)
            paymentOptionsError = null
        }
    }

    /**
     * With no discount, the plan amount decides. For example, amountAfterDiscount 0f gives true,
     * while no discount and an amount of 10f gives false. The comparison is exact float equality.
     */
    val isFreeDiscount
        get() = (discount?.amountAfterDiscount ?: modelPlan.amount) == 0f

    var enableAutoRenew: Boolean = false

    var creditCard: PaymentCreditCardModel = PaymentCreditCardModel()

    var paymentMethod: PaymentMethod = PaymentMethod.METHOD_CREDIT_CARD
        set(value) {
            // resetDiscount runs before the field changes, so its summary still uses the previous
            // method.
            if (field != value) {
                resetDiscount()
                getView()?.onPaymentMethodChanged()
            }
            field = value
            when (value) {
                PaymentMethod.METHOD_CREDIT_CARD -> {
                    getView()?.showCreditCardDetails(creditCard)
                }
                PaymentMethod.METHOD_PAY_PAL -> {
                    getView()?.showNoCardError()
                }
            }
            getView()?.showPaymentMethod(value)
            // Saving the card stays enabled for PayPal even without flags.
            getView()?.setSaveCardEnabled(hasFlags || paymentMethod == PaymentMethod.METHOD_PAY_PAL)
        }

    val paymentOptionId: Long
        get() {
            // 0 means no option matched; validatePayment treats it as not found.
            var id = 0L

            paymentOptionsResponse?.paymentMethods?.let {
                if (paymentMethod == PaymentMethod.METHOD_CREDIT_CARD) {
                    // The last option whose regex matches the card number wins
                    it.forEach { paymentOption ->
                        paymentOption.validationRegex?.let { regex ->
                            try {
                                val pattern = Pattern.compile(regex)
                                // Spaces are stripped and the whole number must match. For
                                // example, "4111 1111" is tested as "41111111".
                                val matcher = pattern.matcher(creditCard.cardNumber.replace(" ", ""))
                                val isMatch = matcher.matches()
                                if (isMatch) {
                                    id = paymentOption.id
                                }
                            } catch (e: PatternSyntaxException) {
                                // A malformed regex from the response skips only that option.
                                Crashlytics.log(e.description)
                            }

                        }
                    }
                } else {
                    it.forEach { paymentOption ->
                        if (paymentOption.name.equals("paypal", true)) {
                            id = paymentOption.id
                        }
                    }
                }
            }
            return id
        }

    fun validatePayment(): Boolean {
        // Checks run in order, and the first failure shows its own message and stops. A zero id is
        // accepted only when saving is not mandatory and the total is free.
        if (paymentOptionId == 0L && !(paymentOptionsResponse?.paymentMethodSaveMandatory == false && isFreeDiscount)) {
            getView()?.showUnsupportedPaymentMethodError()
            return false
        }
        // Plan id 3 needs both the card checked and the discount applied.
        if (modelPlan.planId == 3L && !(enableAutoRenew && isDiscountApplied)) {
            getView()?.showPaymentOptions()
            return false
        }
        if (!enableAutoPayment && paymentOptionsResponse?.autoPayMandatory == true &&
                !isDiscountApplied && paymentOptionsResponse?.paymentMethodSaveMandatory == true) {
            getView()?.showPromoApplied()
            return false
        }
        // Card fields are validated only for the credit card method, and only once either flag is
        // set.
        if ((isDiscountApplied || enableAutoPayment) && paymentMethod == PaymentMethod.METHOD_CREDIT_CARD && !creditCard.isValid()
        ) {
            getView()?.hideSummary()
            return false
        }

        if (!enableAutoPayment && paymentOptionsResponse?.autoPayMandatory == true) {
            getView()?.showPaymentError()
            return false
        }
        if (!isDiscountApplied && paymentOptionsResponse?.paymentMethodSaveMandatory == true) {
            getView()?.hidePromoDiscount()
            return false
        }
        return true
    }

}
