/*
 * Holds the payment screen state so it outlives a detached view: charge amounts, promo code and
 * status, card, save flag and payment outcome. The presenter calls the on methods from request
 * callbacks. Each one updates fields and, when a view is attached, pushes them to it at once.
 * onViewAttached replays the stored state onto a new view, so outcomes that arrived while detached
 * still appear. Promo errors, payment errors and the URL status are cleared once shown, but the
 * payment result is kept.
 */
package com.galtaro.shopandshipmobile.ui.payment.paypackages

import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UnpaidChargeResponse
import com.galtaro.shopandshipmobile.charges.UnpaidChargesSummary
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.util.card.isValid
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import mvp.ViewBoundPresenter
import mvp.status.Status

class PaymentViewModel(
    private val hasSavedCards: Boolean,
    orderInfo: PaymentMethodItem?,
    private val packages: Array<PackageItem>
) : ViewBoundPresenter<PaymentView>() {

    /**
     * Starts false. init emits true when a saved method or orderInfo exists, and setCreditCard
     * emits the card's validity. The presenter forwards distinct values to setSaveButtonEnabled.
     */
    private val saveButtonState: Subject<Boolean> = BehaviorSubject.createDefault(false)

    private var saveAsDefault = false
    private var creditCard: PaymentCreditCardModel? = null

    private var promoCode: String = ""
    /**
     * Filled from the returned charge item of type CC; a submitted promo code must equal it to be
     * accepted.
     */
    private var cardNumber: String? = null
    private var cardName: String? = null

    private var totalAmount: ChargeItem = ChargeItem(0f, null)
    private var deliveryAmount: ChargeItem = ChargeItem(0f, null)
    private var taxAmount: ChargeItem = ChargeItem(0f, null)
    private var discountAmount: ChargeItem = ChargeItem(0f, null)
    private var subtotalAmount: ChargeItem = ChargeItem(0f, null)
    private var serviceAmount: ChargeItem = ChargeItem(0f, null)
    private var insuranceAmount: ChargeItem = ChargeItem(0f, null)

    /**
     * Last state of the save-as-default control, replayed on attach; nullable because the view
     * method accepts null.
     */
    private var saveButtonEnabled: Boolean? = false

    /**
     * Status of the PayPal URL request; dispatchPromoStatus returns Error and Success to idle
     * after showing them.
     */
    private var promoStatus: Status<String> = Status.idle()
    private var promoError: Throwable? = null
    private var charges: Array<UnpaidChargeResponse>? = null
    private var paymentError: Throwable? = null
    private var paymentResult: PackagesPaymentResponse? = null
    /**
     * Set by onPaymentStarted and cleared by either payment callback; while set, attaching a view
     * shows progress.
     */
    private var paymentPending = false
    /**
     * True while a charge request is in flight, so onViewAttached redraws the disabled, applying
     * state.
     */
    private var promoApplied = false
    private var requiresCardValidation: Boolean = false

    init {

        // requiresCardValidation ends up true only with no saved cards and no orderInfo; the other
        // two cases enable the save button.
        if (hasSavedCards) {
            saveButtonState.onNext(true)
        } else {
            if (orderInfo == null) {
                requiresCardValidation = true
            } else {
                saveButtonState.onNext(true)
            }
        }

        // Fills every amount from an empty charge list so the fields hold values before any
        // request returns.
        recalculateAmounts()
    }

    /**
     * Each shown amount takes the summary property beside it; with charges null, the summary is
     * built from an empty array.
     */
    private fun recalculateAmounts() {
        val summary = UnpaidChargesSummary(charges ?: arrayOf())
        totalAmount = ChargeItem(summary.surcharge, summary.description)
        subtotalAmount = ChargeItem(summary.absoluteTotal, summary.description)
        deliveryAmount = ChargeItem(summary.serviceFee, summary.reference)
        taxAmount = ChargeItem(summary.customFee, summary.customsLabel)
        discountAmount = ChargeItem(summary.totalCost, summary.note)
        serviceAmount = ChargeItem(summary.additionalFee, summary.currencyCode)
        insuranceAmount = ChargeItem(summary.baseCost, summary.title)
    }

    private fun dispatchPromoStatus(view: PaymentView) {
        // Loading is kept so a reattached view shows progress again. Error and Success return to
        // idle once shown, so a later attach does not repeat them.
        when (val s = promoStatus) {
            is Status.Loading -> {
                view.showProgress()
            }
            is Status.Error -> {
                view.showPromoFailure(s.error)
                promoStatus = Status.idle()
            }
            is Status.Success -> {
                view.showPaymentUrl(s.data)
                promoStatus = Status.idle()
            }
            is Status.Idle -> Unit
        }
    }

    /**
     * True only with a non-empty promo code. When card validation is needed, a stored card failing
     * isValid returns false, while a null card passes. E.g. promo "X" with card null gives true;
     * promo "" gives false whatever the card.
     */
    private fun canSave(): Boolean {
        var canSave = false
        if (promoCode.isNotEmpty()) {
            if (requiresCardValidation) {
                creditCard?.run {
                    if (!this.isValid()) return canSave
                }
            }
            canSave = true
        }
        return canSave
    }

    fun setCreditCard(value: PaymentCreditCardModel?) {
        creditCard = value
        // A null card emits true; otherwise the card's validity is emitted.
        saveButtonState.onNext(value?.isValid() ?: true)
        refreshSummary()
    }

    fun getSaveAsDefault(): Boolean = saveAsDefault

    fun setSaveAsDefault(value: Boolean) {
        saveAsDefault = value
    }

    fun getSaveButtonState(): Subject<Boolean> = saveButtonState

    fun getCreditCard(): PaymentCreditCardModel? = creditCard

    fun setPromoCode(value: String) {
        promoCode = value
    }

    fun getPromoCode(): String = promoCode

    fun getCharges(): Array<UnpaidChargeResponse>? = charges

    fun getRequiresCardValidation(): Boolean = requiresCardValidation

    fun getHasSavedCards(): Boolean = hasSavedCards

    /**
     * Called when a charge request subscribes; the flag lets onViewAttached redraw this same
     * state.
     */
    fun onPromoApplied() {
        promoApplied = true
        view?.apply {
            resetErrors()
            setConfirmEnabled(false)
            setButtonsEnabled(false)
            if (promoCode.isNotEmpty()) showPromoApplied() else showPromoEntry()
        }
    }

    fun onPaymentStarted() {
        paymentPending = true
        view?.showProgress()
    }

    fun onPromoLoading() {
        promoStatus = Status.loading()
        view?.showProgress()
    }

    /**
     * Replays state in a fixed order: packages, save flag, promo state, amounts, payment state,
     * then PayPal status.
     */
    override fun onViewAttached() {
        view?.apply {
            showPackages(packages)
            setSaveAsDefault(saveAsDefault)
            setSaveAsDefaultState(saveButtonEnabled)

            if (promoApplied) {
                resetErrors()
                setConfirmEnabled(false)
                setButtonsEnabled(false)
                if (promoCode.isNotEmpty()) showPromoApplied() else showPromoEntry()
            } else {
                hideLoading()
                hideProgress()
                // A promo error is still stored only if it arrived with no view attached; it is
                // shown once here and then dropped.
                promoError?.let {
                    showError(it)
                    promoError = null
                }
            }

            showAmounts(
                totalAmount, subtotalAmount, discountAmount, insuranceAmount,
                deliveryAmount, taxAmount, serviceAmount, cardNumber, cardName
            )

            if (paymentPending) {
                view?.showProgress()
            } else {
                view?.hideProgress()
                // The result is never cleared, so each later attach shows it again; an error shown
                // here is cleared.
                paymentResult?.let {
                    view?.showPaymentResult(it)
                } ?: run {
                    paymentError?.let {
                        view?.showPaymentError(it)
                        paymentError = null
                    }
                }
            }

            dispatchPromoStatus(this)
        }
    }

    override fun onViewDetached() {
    }

    /**
     * Runs on each promo text change and card change. It re-enables the buttons and calls the
     * view's setSaveButtonEnabled(false) without changing the stored saveButtonEnabled field.
     */
    fun refreshSummary() {
        recalculateAmounts()
        view?.apply {
            setConfirmEnabled(canSave())
            setButtonsEnabled(true)
            showAmounts(
                totalAmount, subtotalAmount, discountAmount, insuranceAmount,
                deliveryAmount, taxAmount, serviceAmount, cardNumber, cardName
            )
            setSaveButtonEnabled(false)
        }
    }

    fun setSaveButtonEnabled(saveButtonEnabled: Boolean?) {
        this.saveButtonEnabled = saveButtonEnabled
        view?.setSaveAsDefaultState(saveButtonEnabled)
    }

    /**
     * With a view attached, the error is shown now and promoError is reset; without one, it stays
     * for onViewAttached.
     */
    fun onPromoError(error: Throwable) {
        promoApplied = false
        promoError = error

        view?.apply {
            setConfirmEnabled(canSave())
            setButtonsEnabled(true)

            hideLoading()
            this@PaymentViewModel.hideProgress()

            promoError = null
            showError(error)
        }
    }

    fun onPaymentUrlReceived(url: String) {
        // Stored as Success so a view attached later receives the URL if none is attached now.
        promoStatus = Status.Success(url)
        view?.apply {
            dispatchPromoStatus(this)
        }
    }

    fun onPaymentUrlFailed(error: Throwable) {
        promoStatus = Status.Error(error)

        view?.apply {
            dispatchPromoStatus(this)
        }
    }

    fun onPaymentFailed(error: Throwable) {
        // Kept only if no view is attached, for onViewAttached to show later.
        paymentError = error
        paymentPending = false
        view?.let {
            it.showPaymentError(error)
            paymentError = null
        }
    }

    fun onPaymentSucceeded(result: PackagesPaymentResponse) {
        // Kept after display so every later attach shows the result again.
        paymentResult = result
        paymentPending = false
        view?.showPaymentResult(result)
    }

    /**
     * promoCode is the code that was sent, or null when called from reloadCharges.
     */
    fun onChargesLoaded(promoCode: String?, charges: Array<UnpaidChargeResponse>) {
        this.charges = charges
        // Only the first response's first item of type CC is read. Inside run, this.promoCode is
        // that item's field, not the view model's; it becomes cardNumber, and its description
        // becomes cardName.
        charges.firstOrNull()?.charges?.firstOrNull { item -> item.type == "CC" }?.run {
            this.promoCode?.apply { cardNumber = this }
            promoCodeDescription?.apply { cardName = this }
        }
        promoApplied = false

        hideProgress()
        view?.hideLoading()
        view?.setButtonsEnabled(true)

        val promo = promoCode
        // A sent code is accepted only if it equals cardNumber. E.g. sending "ABC" while
        // cardNumber is null clears the field, marks it invalid and leaves the amounts undrawn.
        if (promo != null && promo.isNotEmpty() && promo != cardNumber) {
            this.promoCode = ""
            view?.clearPromoInput()
            view?.showPromoInvalid()
        } else {
            recalculateAmounts()
            view?.setConfirmEnabled(canSave())
            view?.showAmounts(
                totalAmount, subtotalAmount, discountAmount, insuranceAmount,
                deliveryAmount, taxAmount, serviceAmount, cardNumber, cardName
            )
        }
    }
}
