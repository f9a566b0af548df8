/*
 * Drives the membership plan payment screen by feeding user input into a
 * MembershipPaymentPresenter helper and turning a pay action into one of several repository calls.
 * The helper holds the screen state: coupon code, auto-renew, prepaid flag and the selected new
 * card. Every Rx chain is registered with addDisposable and runs through ioToMainSingle, with
 * progress, results and errors reported back through the helper or the view. A successful payment
 * is applied to sessionHolder before the helper receives it. PayPal checkout takes two calls:
 * payNow obtains a redirect, and completePayPal later submits the token and payer id that come
 * back from it.
 */
package com.galtaro.shopandshipmobile.ui.membership.pay

import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest2
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequestOnlyId
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.NewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpExistCreditCardPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SignUpNewCreditCardPaymentRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionPaymentByPayPalPrepare
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.registration.validation.SignUpValidator
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.Single
import mvp.BasePresenter

class PaymentPresenter(private val repository: AccountRepository,
                       private val rxSchedulers: AppSchedulers,
                       private val sessionHolder: SessionHolder,
                       private val card: PaymentMethodItem?,
                       private val plan: MembershipPlanResponse,
                       prepaid: Boolean) : BasePresenter<PaymentView>() {

    /**
     * Used only for promoHasText in bindPromoInputs.
     */
    private val interactor = SignUpValidator()
    /**
     * This is a snapshot of viewModel.couponCode taken only when applyPromo runs, and it is what
     * payNow and completePayPal send. Text typed after the last apply is therefore not submitted.
     */
    private var promoCode: String = ""
    /**
     * The !! makes construction throw if the plan has no currency code.
     */
    private val viewModel = MembershipPaymentPresenter(prepaid, card, plan, ChargeItem(plan.amount, plan.currencyCode!!))

    init {
        // Mirrors the helper's loading state into its cancelled flag. distinctUntilChanged stops a
        // repeated value from being set twice.
        addDisposable(viewModel.loadingSubject
                .distinctUntilChanged()
                .subscribe {
                    viewModel.setCancelled(it)
                })
    }

    /**
     * Starts independent requests: a membership discount keyed by plan.amount, and a subscription
     * discount keyed by plan.planId. Both call startApplyingDiscount on subscribe. Only the
     * membership request reports failures, through onPaymentError. Subscription discount errors
     * are swallowed.
     */
    private fun applyPromo(optionId: Long) {
        promoCode = viewModel.couponCode
        addDisposable(repository.getMembershipDiscount(sessionHolder.user!!.countryCode, plan.amount, promoCode, optionId)
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewModel.startApplyingDiscount() }
                .subscribe({
                    viewModel.applyDiscount(it)
                }, {
                    viewModel.onPaymentError(it)
                }))

        // The last argument is the card's paymentOptionId as a string. It is empty for PayPal, or
        // when no saved card was passed in.
        if (viewModel.isPaypalFlow) {
            addDisposable(repository.getSubscriptionDiscount(sessionHolder.user!!.countryCode, plan.planId,
                    promoCode, optionId, "")
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { viewModel.startApplyingDiscount() }
                    .subscribe({
                        viewModel.onDiscountLoaded(it)
                    }, { }))
        } else {
            card?.let {
                addDisposable(repository.getSubscriptionDiscount(sessionHolder.user!!.countryCode, plan.planId,
                        promoCode, optionId, it.paymentOptionId.toString())
                        .compose(rxSchedulers.ioToMainSingle())
                        .doOnSubscribe { viewModel.startApplyingDiscount() }
                        .subscribe({
                            viewModel.onDiscountLoaded(it)
                        }, { }))
            } ?: run {
                addDisposable(repository.getSubscriptionDiscount(sessionHolder.user!!.countryCode, plan.planId,
                        promoCode, optionId, "")
                        .compose(rxSchedulers.ioToMainSingle())
                        .doOnSubscribe { viewModel.startApplyingDiscount() }
                        .subscribe({
                            viewModel.onDiscountLoaded(it)
                        }, { }))
            }
        }
    }

    override fun attachView(view: PaymentView) {
        super.attachView(view)

        viewModel.attachView(view)
    }

    fun payNow() {
        // For this plan id, a non-prepaid order stops at a dialog instead of paying. It goes to
        // the free-plan confirmation when membership is missing and auto-renew is off, otherwise
        // to the add-card prompt. Prepaid orders fall through to the normal flow.
        if (plan.planId == 3L) {
            if (viewModel.isMissingMembership() && !viewModel.isAutoRenew && !viewModel.isPrepaid()) {
                view?.showFreePlanConfirmation()
                return
            } else if (!viewModel.isPrepaid()) {
                view?.showAddCardPrompt()
                return
            }
        }

        // There are three PayPal paths. If PayPal is enabled and the order is free, a
        // future-payment preparation is followed by a redirect. If the order is free only, the
        // subscription is paid directly with no PayPal data. Otherwise a subscription preparation
        // is followed by a redirect.
        if (viewModel.isPaypalFlow) {
            if (viewModel.isIsPaypalEnabled() && viewModel.isFreeOrder) {
                addDisposable(repository.preparePayPalFuturePayment()
                        .compose(rxSchedulers.ioToMainSingle())
                        .doOnSubscribe { viewModel.startSubmitting() }
                        .doFinally { view?.hideProgress() }
                        .subscribe({
                            viewModel.onRedirect(it)
                        }, {
                            viewModel.postError(it)
                        }))
            } else if (viewModel.isFreeOrder) {
                addDisposable(repository.paySubscriptionPayPal(plan.planId, promoCode,
                        viewModel.isAutoRenew, false,
                        viewModel.isPrepaid(), null)
                        .compose(rxSchedulers.ioToMainSingle())
                        .doOnSubscribe { view?.showProgress() }
                        .doFinally { view?.hideProgress() }
                        .subscribe({
                            sessionHolder.applyPaymentResult(plan.planId, it)

                            viewModel.onResult(it)
                        }, {
                            view?.showToast(it.localizedMessage)
                        }))
            } else {
                addDisposable(repository.preparePayPalSubscription(SubscriptionPaymentByPayPalPrepare(
                        viewModel.plan.planId, promoCode, viewModel.isAutoRenew
                ))
                        .compose(rxSchedulers.ioToMainSingle())
                        .doOnSubscribe { viewModel.startSubmitting() }
                        .doFinally { view?.hideProgress() }
                        .subscribe({
                            viewModel.onRedirect(it)
                        }, {
                            viewModel.postError(it)
                        }))
            }
        } else {
            // On the card path, a missing membership pays with the new card set through
            // setCreditCard; otherwise it pays with the saved card's id. Either missing value
            // throws synchronously from payNow rather than reaching onLoadError.
            val res = if (viewModel.isMissingMembership()) {
                val creditCard = viewModel.selectedAddress
                        ?: throw RuntimeException("Incorrect model state. Should be non null.")

                repository.paySubscriptionNewCard(SignUpNewCreditCardPaymentRequest(plan.planId, promoCode,
                        viewModel.isAutoRenew, false, viewModel.isPrepaid(),
                        if (viewModel.isFreeOrder && !viewModel.isIsPaypalEnabled()) {
                            null
                        } else {
                            CreditCardRequest2(creditCard.holderName,
                                    creditCard.cardNumber.replace(" ", ""),
                                    creditCard.expiryDate.replace("/", ""),
                                    creditCard.cvv,
                                    true)
                        }))
            } else {
                val cardId = card?.id
                        ?: throw RuntimeException("Card is null.")

                repository.payExistingCardSubscription(SignUpExistCreditCardPaymentRequest(plan.planId, promoCode,
                        viewModel.isAutoRenew, false, viewModel.isPrepaid(),
                        CreditCardRequestOnlyId(cardId)))
            }

            addDisposable(res.compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { viewModel.startLoading() }
                    .doFinally { view?.hideProgress() }
                    .subscribe({
                        // The session is updated first, so the helper's result handling already
                        // sees the new plan state.
                        sessionHolder.applyPaymentResult(plan.planId, it)

                        viewModel.onResult(it)
                    }, {
                        viewModel.onLoadError(it)
                    }))
        }
    }

    /**
     * This is the second half of the PayPal redirect flow. It uses the same promoCode snapshot as
     * payNow, and it hides progress through the helper rather than the view.
     */
    fun completePayPal(token: String, payerId: String) {

        val res: Single<PlanPaymentResponse> = repository.paySubscriptionPayPal(plan.planId, promoCode,
                viewModel.isAutoRenew, false, viewModel.isPrepaid(),
                NewPayPalRequest(payerId, token))

        addDisposable(res.compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewModel.startLoading() }
                .doFinally { viewModel.hideProgress() }
                .subscribe({
                    sessionHolder.applyPaymentResult(plan.planId, it)

                    viewModel.onResult(it)
                }, {
                    viewModel.onLoadError(it)
                }))
    }

    fun setCreditCard(creditCard: PaymentCreditCardModel) {
        viewModel.selectedAddress = creditCard
    }

    fun bindPromoInputs(promoCode: Observable<TextViewTextChangeEvent>, buttonPromo: Observable<Any>) {
        // Any edit to the promo text drops an applied discount and stores the new text as the
        // coupon code. The code is not sent until the promo button is pressed.
        addDisposable(promoCode.subscribe {
            viewModel.clearDiscount()
            view?.clearPromoCode()
            viewModel.couponCode = it.text().toString()
        })

        // promoHasText's output is passed to setChecked, and the discount is cleared again on each
        // emission.
        addDisposable(interactor.promoHasText(promoCode).subscribe {
            viewModel.clearDiscount()
            viewModel.setChecked(it)
        })

        addDisposable(buttonPromo.subscribe {
            // Each tap recomputes the option id from the currently matched fee, so applying the
            // same code twice sends two requests.
            val optionId = viewModel.getMatchedFee()

            applyPromo(optionId)
        })
    }

    fun bindRenewOptions(saveAsDefault: InitialValueObservable<Boolean>, autoRenew: InitialValueObservable<Boolean>) {
        // skipInitialValue ignores the checkbox state present at binding time. Only later user
        // changes reach the helper, and distinctUntilChanged drops repeats. saveAsDefault drives
        // isAutoRenew, and autoRenew drives setPrepaid.
        addDisposable(saveAsDefault
                .skipInitialValue()
                .distinctUntilChanged()
                .subscribe {
                    viewModel.isAutoRenew = it
                })
        addDisposable(autoRenew
                .skipInitialValue()
                .distinctUntilChanged()
                .subscribe {
                    viewModel.setPrepaid(it)
                })
    }

    override fun detachView() {
        // The helper is detached first, while the base presenter still holds the view.
        viewModel.detachView()

        super.detachView()
    }
}
