/*
 * Holds the state of a membership payment screen so that loads, submits, PayPal redirects and
 * errors that finish while no view is attached are replayed when one attaches. Callers mark work
 * with startLoading or startSubmitting. Outcomes arrive through onResult, onRedirect, postError
 * and onLoadError, which store the value and push it to the view at once if there is one. One-shot
 * values are cleared after they are shown. onViewAttached rebuilds the whole screen from these
 * fields. The discount methods switch the promo field, the auto-renew box and the pay button
 * between a payment-details state and a confirmation state.
 */
package com.galtaro.shopandshipmobile.ui.membership.pay

import android.util.Log
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PaymentOptionsResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.util.card.isValid
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.regex.Pattern
import java.util.regex.PatternSyntaxException
import mvp.ViewBoundPresenter

class MembershipPaymentPresenter(
    val isPaypalFlow: Boolean,
    private val membership: PaymentMethodItem?,
    val plan: MembershipPlanResponse,
    private val totalCharges: ChargeItem
) : ViewBoundPresenter<PaymentView>() {

    /**
     * Submit error kept while no view is attached; it is cleared once shown.
     */
    private var pendingError: Throwable? = null

    /**
     * PayPal URL kept until a view can open it; it is one-shot like pendingError.
     */
    private var redirectUrl: String? = null

    /**
     * used for the initial loading of the payment screen
     */
    private var loading: Boolean = false
    /**
     * True while a submit is in flight. startSubmitting sets it, and postError, onResult and
     * onRedirect reset it.
     */
    private var completed: Boolean = false
    /**
     * Unlike the error fields, this is never cleared. A later attach with nothing pending shows it
     * again.
     */
    private var result: PlanPaymentResponse? = null
    private var error: Throwable? = null

    var selectedAddress: PaymentCreditCardModel? = null
        set(value) {
            field = value
            // Emits whether the new card passes isValid; a null card emits false.
            loadingSubject.onNext(value?.isValid() ?: false)
        }
    /**
     * A BehaviorSubject, so a late subscriber still receives the latest flag; it starts as false.
     */
    val loadingSubject: Subject<Boolean> = BehaviorSubject.createDefault(false)

    var isAutoRenew: Boolean = false

    var couponCode: String = ""

    /**
     * coupon checkbox
     */
    private var isChecked = false
    private var isCancelled = false
    /**
     * Applied discount. Null means the full plan amount applies, as isFreeOrder shows.
     */
    private var mDiscount: DiscountResponse? = null
    private var mIsBusy: Boolean = false
    private var mPrepaid: Boolean = false
    private var paymentMethods: PaymentOptionsResponse? = null
    private var isPaypalEnabled: Boolean = false
    private var isMissingMembership: Boolean = false

    /**
     * In the card flow with no membership, the subject stays false and the flag is later passed to
     * showPaymentOptions.
     */
    init {
        if (isPaypalFlow) {
            // paypal flow
            loadingSubject.onNext(true)
        } else {
            if (membership == null) {
                isMissingMembership = true
            } else {
                // credit card flow
                loadingSubject.onNext(true)
            }
        }
    }

    /**
     * The error is stored before the view check so it survives a detached view. Resetting
     * completed lets onViewAttached reach the error branch instead of staying on progress.
     */
    fun postError(error: Throwable) {
        pendingError = error
        completed = false
        view?.let {
            it.showSubscriptionError(error)
            pendingError = null
        }
    }

    fun onLoadError(error: Throwable) {
        this.error = error
        loading = false
        view?.let {
            it.showSubscriptionError(error)
            this.error = null
        }
    }

    /**
     * The result is kept even when shown, unlike errors, so a re-attach still shows it.
     */
    fun onResult(result: PlanPaymentResponse) {
        this.result = result
        loading = false
        completed = false
        view?.showPaymentResult(result)
    }

    fun startSubmitting() {
        completed = true
        view?.showProgress()
    }

    fun startLoading() {
        loading = true
        view?.showProgress()
    }

    override fun onViewAttached() {
        view?.apply {
            // setPromoValid receives the value last given to setCancelled.
            setPromoValid(isCancelled)
            showPlanSummary(totalCharges)
            showPlanDetails(plan)
            setSaveAsDefaultChecked(isAutoRenew)
            // setLoading receives the prepaid flag, not the loading field.
            setLoading(mPrepaid)

            // Branch order matters: an in-flight submit wins over everything. postError,
            // onRedirect and onResult reset completed so their pending values can surface.
            when {
                // waiting for the result
                completed -> {
                    showProgress()
                }
                redirectUrl != null || pendingError != null -> {
                    //got result before the view attaches
                    hideProgress()
                    // A redirect wins over a pending error. Only one is shown per attach, and the
                    // other waits for the next attach.
                    redirectUrl?.let {
                        showPayPalUrl(it)
                        redirectUrl = null
                    } ?: pendingError?.let {
                        showSubscriptionError(it)
                        pendingError = null
                    }
                }
                loading -> {
                    showProgress()
                }
                else -> {
                    hideProgress()
                    // A stored error is shown only when no result exists.
                    result?.let {
                        showPaymentResult(it)
                    } ?: error?.let {
                        showSubscriptionError(it)
                        error = null
                    }
                }
            }

            showPaymentOptions(
                isPaypalFlow,
                isMissingMembership,
                membership
            )
            setPromoFieldEnabled(isChecked)
        }
    }

    fun onDiscountLoaded(subscriptionDiscountResponse: SubscriptionDiscountResponse) {
        Log.e("subscriptionDiscount", "" + subscriptionDiscountResponse.toString())
        view?.apply {
            showPaymentMethods()
            showSubscriptionDetails(subscriptionDiscountResponse, membership)
        }
    }

    fun startApplyingDiscount() {
        view?.showPromoCodeProgress()
        view?.setPromoFieldEnabled(false)
        view?.setAutoRenewChecked(false)
        view?.hideKeyboard()
    }

    fun applyDiscount(discount: DiscountResponse) {
        this.mDiscount = discount
        view?.hidePromoCodeProgress()
        mDiscount?.let {
            // With a plan amount of 100 and 80 after discount, the payment details show and pay is
            // enabled. At 100 or more, the confirmation shows, pay is disabled and the promo field
            // is re-enabled.
            if (it.amountAfterDiscount < plan.amount) {
                view?.setPromoFieldEnabled(false)
                view?.setAutoRenewChecked(false)
                view?.showPaymentDetails(plan, it, membership)
                view?.setPayButtonEnabled(true)
            } else {
                view?.setPromoFieldEnabled(true)
                view?.setAutoRenewChecked(true)
                view?.showConfirmation(plan, it, membership)
                view?.setPayButtonEnabled(false)
            }
        }
    }

    fun clearDiscount() {
        mDiscount = null
        view?.apply {
            // The promo field is re-enabled only if a coupon code has been typed.
            setPromoFieldEnabled(couponCode.isNotEmpty())
            setAutoRenewChecked(true)
            // mDiscount was just cleared, so the details are rebuilt with no discount.
            showPaymentDetails(plan, mDiscount, membership)
            setPayButtonEnabled(false)
        }
    }

    fun isBusy(): Boolean {
        return mIsBusy
    }

    /**
     * True when the discounted amount is 0, or when there is no discount and the plan amount is 0.
     */
    val isFreeOrder: Boolean
        get() {
            return (mDiscount?.amountAfterDiscount ?: plan.amount) == 0f
        }

    fun setChecked(checked: Boolean) {
        isChecked = checked
        view?.setPromoFieldEnabled(checked)
    }

    fun isPrepaid(): Boolean {
        return mPrepaid
    }

    fun setPrepaid(prepaid: Boolean) {
        mPrepaid = prepaid
    }

    fun isIsPaypalEnabled(): Boolean {
        return isPaypalEnabled
    }

    /**
     * Returns the id of the matching payment option, or 0 if none matches; the loop does not stop,
     * so the last match wins. The PayPal flow matches the option named "paypal" in any case. The
     * card flow strips spaces from the card number and needs the whole number to match, so "4111
     * 1111" is tested as "41111111". Options with a malformed regex are skipped.
     */
    fun getMatchedFee(): Long {
        var matchedFee = 0L
        paymentMethods?.paymentMethods?.let {
            if (isPaypalFlow) {
                for (paymentOption: PaymentOptionResponse in it) {
                    if (paymentOption.name.equals("paypal", ignoreCase = true)) {
                        matchedFee = paymentOption.id
                    }
                }
            } else {
                for (paymentOption: PaymentOptionResponse in it) {
                    if (paymentOption.validationRegex != null) {
                        try {
                            val pattern: Pattern = Pattern.compile(paymentOption.validationRegex)
                            if (pattern.matcher(selectedAddress!!.cardNumber.replace(" ", ""))
                                    .matches()
                            ) {
                                matchedFee = paymentOption.id
                            }
                        } catch (e: PatternSyntaxException) {
                            // Syntax error in the regular expression
                        }
                    }
                }
            }
        }
        return matchedFee
    }

    fun setCancelled(cancelled: Boolean) {
        isCancelled = cancelled
        view?.setPromoValid(cancelled)
    }

    /**
     * Restores the promo controls the way clearDiscount does, but keeps any discount already
     * applied.
     */
    fun onPaymentError(error: Throwable) {
        view?.setPromoFieldEnabled(couponCode.isNotEmpty())
        view?.setAutoRenewChecked(true)
        view?.hidePromoCodeProgress()
        view?.showDiscountError(error)
    }

    /**
     * Mirrors postError: the URL is kept if no view is attached and cleared once shown.
     */
    fun onRedirect(url: String) {
        this.redirectUrl = url
        completed = false
        view?.let {
            it.showPayPalUrl(url)
            this.redirectUrl = null
        }
    }

    override fun onViewDetached() {}

    fun isMissingMembership(): Boolean {
        return isMissingMembership
    }
}
