/*
 * Drives the subscription payment step of sign-up: it gathers the user's payment choices and turns
 * them into the next sign-up call. Most state lives in an internal PaymentPresenter that this
 * class builds around the selected plan. The bind methods subscribe to UI streams and write into
 * that state. The promo, card, PayPal and token paths read the state back and hand the built
 * requests to the sign-up flow manager. Every subscription goes through addDisposable, so it is
 * cleared together with the presenter's other subscriptions.
 */
package com.galtaro.shopandshipmobile.ui.signup.subscription.payment

import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest2
import com.galtaro.shopandshipmobile.data.repository.network.model.LinkAccountRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.NewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpNewCreditCardPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionPaymentByPayPalPrepare
import com.galtaro.shopandshipmobile.mock.AccountRepository
import mvp.BasePresenter
import com.galtaro.shopandshipmobile.registration.validation.SignUpValidator
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.util.card.isValid
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.subjects.BehaviorSubject

class SignUpPaymentPresenter(
    private val signUpFlowManager: SignUpView,
    private val paymentOptionsDataSource: PlanLoader,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    private val model: SignUpPersonal,
    private val modelPlan: SignUpSelectedPlanModel
) :
    BasePresenter<SignUpPaymentView>() {

    /**
     * Holds the state shared by every path below: promo code, discount flags, card, payment method
     * and option id.
     */
    private val paymentPresenter = PaymentPresenter(modelPlan)
    private val interactor = SignUpValidator()
    /**
     * A BehaviorSubject keeps the latest card validity, so bindNextClicks gets it even if
     * updateCreditCard ran first.
     */
    private val creditCardUpdateSubject = BehaviorSubject.create<Boolean>()

    init {
        // Subscribes on construction, before any view is attached, so plan results and errors go
        // to paymentPresenter rather than to the view.
        addDisposable(
            paymentOptionsDataSource.plans
                .compose(rxSchedulers.ioToMainObservable())
                .subscribe(paymentPresenter::showPaymentOptions, paymentPresenter::showPaymentOptionsError
                )
        )
    }

    /**
     * Sends two discount requests with the same promo code; each one clears the current discount
     * when it is subscribed to.
     */
    private fun applyPromo(selectedPlanId: Long) {
        val promo = paymentPresenter.promoCode
        addDisposable(
            repository
                .getMembershipDiscount(
                    model.title?.code ?: "",
                    modelPlan.amount,
                    promo,
                    selectedPlanId
                )
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { paymentPresenter.clearDiscount() }
                .subscribe(
                    paymentPresenter::applyDiscount,
                    paymentPresenter::showError
                )
        )
        // Results from this second request go only to showSubscriptionDiscount, and its error
        // handler does nothing.
        addDisposable(
            repository
                .getSubscriptionDiscount(
                    model.title?.code ?: "",
                    modelPlan.planId,
                    promo,
                    selectedPlanId,
                    paymentPresenter.creditCard.cardNumber
                )
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { paymentPresenter.clearDiscount() }
                .subscribe(
                    paymentPresenter::showSubscriptionDiscount,
                    { }
                )
        )
    }

    /**
     * Builds the credit-card sign-up request. An empty promo code is sent as null. The card is
     * left out only when isFreeDiscount is true and isDiscountApplied is false. Spaces are removed
     * from the card number, so "4111 1111 1111 1111" becomes "4111111111111111", and the slash is
     * removed from the expiry date.
     */
    private fun submitSignUp() {
        signUpFlowManager.showOrderResult(

            SignUpNewCreditCardPaymentRequest(
                modelPlan.planId,
                if (paymentPresenter.promoCode.isNotEmpty()) paymentPresenter.promoCode else null,
                paymentPresenter.isDiscountApplied,
                paymentPresenter.enableAutoPayment,
                paymentPresenter.enableAutoRenew,
                if (paymentPresenter.isFreeDiscount && !paymentPresenter.isDiscountApplied)
                    null
                else
                    CreditCardRequest2(
                        paymentPresenter.creditCard.holderName,
                        paymentPresenter.creditCard.cardNumber.replace(" ", ""),
                        paymentPresenter.creditCard.expiryDate.replace("/", ""),
                        paymentPresenter.creditCard.cvv,
                        true
                    )
            ), paymentPresenter.discount
        )
    }

    /**
     * Chooses one of three PayPal paths from two flags. If both flags are true, it prepares a
     * future payment. If only isFreeDiscount is true, it goes straight to payment options with no
     * request. Otherwise it prepares a PayPal subscription.
     */
    private fun processPaymentMethod() {
        if (paymentPresenter.isDiscountApplied && paymentPresenter.isFreeDiscount) {
            // The doFinally call hides progress on success, on error and on disposal.
            addDisposable(
                repository.preparePayPalFuturePayment()
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { paymentPresenter.onPaymentFailed() }
                    .doFinally { view?.hideProgress() }
                    .subscribe(paymentPresenter::setUrl, paymentPresenter::setUrlError)
            )
        } else if (paymentPresenter.isFreeDiscount) {
            // The last argument is true here. submitPaymentToken passes false on its PayPal path.
            signUpFlowManager.showPaymentOptions(
                modelPlan.planId,
                if (paymentPresenter.promoCode.isNotEmpty()) paymentPresenter.promoCode else null,
                paymentPresenter.isDiscountApplied,
                paymentPresenter.enableAutoPayment,
                paymentPresenter.enableAutoRenew,
                null,
                paymentPresenter.discount,
                true
            )
        } else {
            addDisposable(
                repository.preparePayPalSubscription(
                    SubscriptionPaymentByPayPalPrepare(
                        paymentPresenter.modelPlan.planId,
                        paymentPresenter.promoCode,
                        paymentPresenter.isDiscountApplied
                    )
                )
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { paymentPresenter.onPaymentFailed() }
                    .doFinally { view?.hideProgress() }
                    .subscribe(paymentPresenter::setUrl, paymentPresenter::setUrlError)
            )
        }
    }

    private fun showSummary() {
        view?.showSummaryDetails(
            paymentPresenter.modelPlan, paymentPresenter.discount,
            paymentPresenter.paymentMethod
        )
    }

    /**
     * The card-validity subscription is made first, so hasFlags is up to date before the first
     * click is handled.
     */
    fun bindNextClicks(nextClicks: Observable<Any>) {
        addDisposable(
            creditCardUpdateSubject.subscribe {
                // hasFlags is true for a valid card or a free discount. For example, an invalid
                // card with isFreeDiscount true still gives true.
                paymentPresenter.hasFlags = it || paymentPresenter.isFreeDiscount
            }
        )
        addDisposable(
            nextClicks.subscribe {
                when (paymentPresenter.paymentMethod) {
                    PaymentPresenter.PaymentMethod.METHOD_PAY_PAL -> {
                        if (paymentPresenter.validatePayment())
                            processPaymentMethod()
                    }
                    // The two checks below cannot both be true, so one click submits at most once.
                    // A free discount with option id 0 submits. Any positive option id submits. A
                    // negative id never submits.
                    PaymentPresenter.PaymentMethod.METHOD_CREDIT_CARD -> {
                        if (paymentPresenter.validatePayment()) {
                            if (paymentPresenter.isFreeDiscount && paymentPresenter.paymentOptionId == 0L)
                                submitSignUp()

                            if (paymentPresenter.paymentOptionId > 0L)
                                submitSignUp()
                        }
                    }
                    else -> {
                        // If no payment method is chosen, it only validates, which lets
                        // validatePayment report what is missing.
                        paymentPresenter.validatePayment()
                    }
                }
            })
    }

    fun bindPromoInputs(
        promoCode: Observable<TextViewTextChangeEvent>,
        buttonPromo: Observable<Any>
    ) {
        // Each edit to the promo text resets the discount and clears the promo error, so an old
        // discount never stays attached to changed text.
        addDisposable(promoCode.subscribe {
            paymentPresenter.resetDiscount()
            view?.clearPromoError()
            paymentPresenter.promoCode = it.text().toString()
        })

        // The loading flag follows whether the promo field has text, and the discount is reset
        // again on each emission.
        addDisposable(
            interactor
                .promoHasText(promoCode)
                .subscribe({
                    paymentPresenter.resetDiscount()
                    paymentPresenter.loading = it
                })
        )

        // Reads the option id at click time, so the promo is checked against the option chosen at
        // that moment.
        addDisposable(buttonPromo.subscribe {
            val optionId = paymentPresenter.paymentOptionId
            applyPromo(optionId)
        })
    }

    /**
     * The base view is attached first, so both presenters share the same view. detachView does
     * these steps in reverse order.
     */
    override fun attachView(view: SignUpPaymentView) {
        super.attachView(view)
        paymentPresenter.attachView(view)
    }

    /**
     * With no redirect URL, the token links an account through showPaymentResult. With a URL, the
     * token is sent with that URL as a new PayPal request.
     */
    fun submitPaymentToken(token: String, redirectUrl: String?) {
        if (redirectUrl == null) {
            signUpFlowManager.showPaymentResult(
                modelPlan.planId,
                if (paymentPresenter.promoCode.isNotEmpty()) paymentPresenter.promoCode else null,
                paymentPresenter.isDiscountApplied,
                paymentPresenter.enableAutoPayment,
                paymentPresenter.enableAutoRenew,
                null,
                LinkAccountRequest(token, true),
                paymentPresenter.discount
            )
        } else {
            signUpFlowManager.showPaymentOptions(
                modelPlan.planId,
                if (paymentPresenter.promoCode.isNotEmpty()) paymentPresenter.promoCode else null,
                paymentPresenter.isDiscountApplied,
                paymentPresenter.enableAutoPayment,
                paymentPresenter.enableAutoRenew,
                NewPayPalRequest(redirectUrl, token),
                paymentPresenter.discount,
                false
            )
        }
    }

    /**
     * Resets payment state, then asks for the plans again. Nothing is requested when the title
     * code is null.
     */
    fun resetAndRefresh() {
        paymentPresenter.onPaymentChanged()
        model.title?.code?.let { it1 -> paymentOptionsDataSource.requestPlans(it1, true) }
    }

    /**
     * Stores the card before sending its validity, so a click handled right after sees the new
     * card.
     */
    fun updateCreditCard(model: PaymentCreditCardModel) {
        paymentPresenter.creditCard = model
        creditCardUpdateSubject.onNext(model.isValid())
    }

    fun bindCreditCardToggles(
        saveCreditCardChanges: Observable<Boolean>,
        enableAutoPaymentChanges: Observable<Boolean>,
        enableAutoRenew: Observable<Boolean>
    ) {
        // Unchecking "save card" also clears auto payment and auto renew, in both the state and
        // the view. Checking it turns neither of them back on.
        addDisposable(
            saveCreditCardChanges
                .subscribe { checked ->
                    paymentPresenter.isDiscountApplied = checked
                    if (!checked) {
                        paymentPresenter.enableAutoPayment = false
                        view?.resetAutoPaymentCheckBox()
                        paymentPresenter.enableAutoRenew = false
                        view?.resetAutoRenewCheckBox()
                    }
                })

        addDisposable(
            enableAutoPaymentChanges
                .subscribe { checked -> paymentPresenter.enableAutoPayment = checked })

        addDisposable(
            enableAutoRenew
                .subscribe { checked -> paymentPresenter.enableAutoRenew = checked })
    }

    fun bindInfoClicks(
        plansInfoClicks: Observable<Any>,
        autoPaymentClicks: Observable<Any>,
        autoRenewClicks: Observable<Any>
    ) {
        addDisposable(plansInfoClicks
            .subscribe {
                view?.openInfoPagePlans()
            })
        addDisposable(autoPaymentClicks
            .subscribe {
                view?.openInfoPageAutoPayment()
            })
        addDisposable(autoRenewClicks
            .subscribe {
                view?.openInfoPageAutoRenew()
            })
    }

    /**
     * Switching the method hides the total discount and redraws the summary with the current plan
     * and discount.
     */
    fun selectCreditCard() {
        paymentPresenter.paymentMethod = PaymentPresenter.PaymentMethod.METHOD_CREDIT_CARD
        view?.hideTotalDiscount()
        showSummary()
    }

    fun selectPayPal() {
        paymentPresenter.paymentMethod = PaymentPresenter.PaymentMethod.METHOD_PAY_PAL
        view?.hideTotalDiscount()
        showSummary()
    }

    override fun detachView() {
        paymentPresenter.detachView()
        super.detachView()
    }
}
