/*
 * Pays for a fixed set of shipments. It fetches unpaid charges, applies a promo code, and submits
 * payment through the account repository by new card, stored card or PayPal. Every Rx call runs
 * through ioToMainSingle and is registered with addDisposable. Its callbacks write outcomes into a
 * PaymentViewModel, which keeps the screen state and pushes it to any attached view. View input
 * arrives through the bind methods and setCreditCard, and pay and the PayPal methods read the
 * promo code, card and save flag back from the view model.
 */
package com.galtaro.shopandshipmobile.ui.payment.paypackages

import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest2
import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequestOnlyId
import com.galtaro.shopandshipmobile.data.repository.network.model.ExistPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.NewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByExistPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByExistenceCreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByNewCreditCardRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPaymentByNewPayPalRequest
import com.galtaro.shopandshipmobile.data.repository.network.model.ShipmentsPreparePaymentPayPalRequest
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.util.card.CardType
import com.jakewharton.rxbinding2.InitialValueObservable
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import mvp.BasePresenter

class PaymentPresenter(
    private val repository: AccountRepository,
    hasSavedCards: Boolean,
    private val orderInfo: PaymentMethodItem?,
    packages: Array<PackageItem>,
    private val rxSchedulers: AppSchedulers
) : BasePresenter<PaymentView>() {

    /**
     * Built before the init block runs, so its constructor has already pushed the starting
     * save-button value into its BehaviorSubject.
     */
    private val viewModel: PaymentViewModel = PaymentViewModel(hasSavedCards, orderInfo, packages)
    /**
     * Shipment numbers sent with every charge and payment request, in the order of the packages
     * array.
     */
    private val packageNames: Array<String> = packages.map { item -> item.shipmentNumber }.toTypedArray()

    init {
        // The subject replays its latest value on subscribe: with hasSavedCards or a non-null
        // orderInfo the first value is true, otherwise false. distinctUntilChanged drops repeats,
        // e.g. true, true, false forwards only true, false.
        addDisposable(viewModel.getSaveButtonState()
            .distinctUntilChanged()
            .subscribe { viewModel.setSaveButtonEnabled(it) })
    }

    /**
     * With a card entered, this returns the paymentOptionId of the card type detected from its
     * number. Otherwise it returns the saved method's paymentOptionId, or 0 when there is no
     * orderInfo. loadCharges sends the result as paymentOptionId.
     */
    private fun getPayableAmount(): Long {
        val cc = viewModel.getCreditCard()
        return if (cc != null)
            CardType.fromNumber(cc.cardNumber).paymentOptionId
        else
            orderInfo?.paymentOptionId ?: 0
    }

    /**
     * promoCode is null when called from reloadCharges, and onChargesLoaded then skips its promo
     * check. onPromoApplied runs on subscribe and disables the buttons until onChargesLoaded or
     * onPromoError re-enables them.
     */
    private fun loadCharges(promoCode: String?) {
        // Null when there is no orderInfo, and sent as null in that case.
        val cardBin = orderInfo?.cardBIN
        val paymentOptionId = getPayableAmount()

        addDisposable(
            repository.getUnpaidCharges(packageNames, promoCode, paymentOptionId, cardBin)
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewModel.onPromoApplied() }
                .subscribe(
                    { response -> viewModel.onChargesLoaded(promoCode, response) },
                    { error -> viewModel.onPromoError(error) }
                )
        )
    }

    fun bindPromoInputs(promoCode: Observable<TextViewTextChangeEvent>, buttonPromo: Observable<Any>) {
        // Each text change clears shown errors and stores the raw text as the promo code; nothing
        // is sent to the server until the promo button fires.
        addDisposable(promoCode.subscribe {
            view?.resetErrors()
            viewModel.setPromoCode(it.text().toString())
        })

        // Recomputes amounts and the confirm state on each text change, so the confirm button
        // follows whether the promo field is empty.
        addDisposable(promoCode
            .map(TextNotEmptyPredicate)
            .subscribe { viewModel.refreshSummary() })

        // Sends the code stored from the latest text event.
        addDisposable(buttonPromo.subscribe {
            loadCharges(viewModel.getPromoCode())
        })
    }

    override fun attachView(view: PaymentView) {
        super.attachView(view)
        viewModel.attachView(view)
        // Charges are fetched only while none are stored, so a view attached after they load
        // reuses them instead of calling the server again.
        if (viewModel.getCharges() == null) {
            loadCharges(viewModel.getPromoCode())
        }
    }

    fun pay() {

        // Three routes: with saved methods and orderInfo, only the processing state is shown. With
        // saved methods and no orderInfo, a PayPal URL is requested. Everything else pays by card
        // below.
        if (viewModel.getHasSavedCards()) {
            if (orderInfo != null) {
                view?.showPaymentProcessing()
            } else {
                // The URL outcome goes through the view model's promo status, so a view attached
                // later still receives it once.
                addDisposable(repository
                    .preparePayPalPackages(
                        ShipmentsPreparePaymentPayPalRequest(
                            shipmentNumbers = packageNames,
                            promoCode = viewModel.getPromoCode()
                        )
                    )
                    .compose(rxSchedulers.ioToMainSingle())
                    .doOnSubscribe { viewModel.onPromoLoading() }
                    .doFinally { viewModel.hideProgress() }
                    .subscribe(
                        { url -> viewModel.onPaymentUrlReceived(url) },
                        { error -> viewModel.onPaymentUrlFailed(error) }
                    ))
            }
            // Returns so that neither card request below is built or sent.
            return
        }

        val request: Single<PackagesPaymentResponse> =
            if (viewModel.getRequiresCardValidation()) {
                // Reaching this branch before setCreditCard has stored a card throws instead of
                // sending a request.
                val cc = viewModel.getCreditCard()
                    ?: throw RuntimeException("Incorrect model state. Should be non null.")
                // The number loses its spaces and the expiry its slash, e.g. "1234 5678" becomes
                // "12345678" and "MM/YY" becomes "MMYY".
                val creditCard = cc.run {
                    CreditCardRequest2(
                        secureCode = cvv,
                        cardNumber = cardNumber.replace(" ", ""),
                        expiryDate = expiryDate.replace("/", ""),
                        holderName = holderName,
                        isDefault = true
                    )
                }
                repository
                    .payPackagesByCreditCard(
                        ShipmentsPaymentByNewCreditCardRequest(
                            shipmentNumbers = packageNames,
                            promoCode = viewModel.getPromoCode(),
                            savePaymentMethod = viewModel.getSaveAsDefault(),
                            creditCard = creditCard
                        )
                    )
            } else {
                // A stored card is referenced only by the orderInfo id and is never saved again.
                repository
                    .payByExistingCreditCard(
                        ShipmentsPaymentByExistenceCreditCardRequest(
                            shipmentNumbers = packageNames,
                            promoCode = viewModel.getPromoCode(),
                            savePaymentMethod = false,
                            creditCard = CreditCardRequestOnlyId(orderInfo!!.id)
                        )
                    )
            }

        // onPaymentStarted marks the payment pending so a view attached mid-request shows
        // progress; either callback clears that mark.
        addDisposable(request
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe { viewModel.onPaymentStarted() }
            .doFinally { viewModel.hideProgress() }
            .subscribe(
                { response -> viewModel.onPaymentSucceeded(response) },
                { error -> viewModel.onPaymentFailed(error) }
            ))
    }

    fun payWithSavedCard() {
        // This does nothing when orderInfo is null.
        orderInfo?.id?.let { guid ->
            addDisposable(repository
                .payPackagesByExistPayPal(
                    ShipmentsPaymentByExistPayPalRequest(
                        shipmentNumbers = packageNames,
                        promoCode = viewModel.getPromoCode(),
                        payPal = ExistPayPalRequest(guid)
                    )
                )
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewModel.onPaymentStarted() }
                .doFinally { viewModel.hideProgress() }
                .subscribe(
                    { response -> viewModel.onPaymentSucceeded(response) },
                    { error -> viewModel.onPaymentFailed(error) })
            )
        }
    }

    fun payWithNewPayPal(token: String, payerId: String?) {
        // Nothing is sent when payerId is null; inside apply, this is the payer id, and the token
        // is passed through unchanged.
        payerId?.apply {
            addDisposable(repository
                .payPackagesByNewPayPal(
                    ShipmentsPaymentByNewPayPalRequest(
                        shipmentNumbers = packageNames,
                        promoCode = viewModel.getPromoCode(),
                        payPal = NewPayPalRequest(payerId = this, token = token)
                    )
                )
                .compose(rxSchedulers.ioToMainSingle())
                .doOnSubscribe { viewModel.onPaymentStarted() }
                .doFinally { viewModel.hideProgress() }
                .subscribe(
                    { response -> viewModel.onPaymentSucceeded(response) },
                    { error -> viewModel.onPaymentFailed(error) }
                ))
        }
    }

    fun reloadCharges() {
        // A null promo code skips the invalid-promo check in onChargesLoaded, so the returned
        // charges are always shown.
        loadCharges(null)
    }

    fun setCreditCard(creditCard: PaymentCreditCardModel) {
        viewModel.setCreditCard(creditCard)
    }

    fun bindSaveAsDefault(saveAsDefault: InitialValueObservable<Boolean>) {
        // skipInitialValue ignores the checkbox state at binding time, so only user changes reach
        // the view model; distinctUntilChanged drops repeated values.
        addDisposable(saveAsDefault.skipInitialValue()
                .distinctUntilChanged()
                .subscribe {
                    viewModel.setSaveAsDefault(it)
                })
    }

    override fun detachView() {
        // The view model drops its view before the base presenter does.
        viewModel.detachView()
        super.detachView()
    }

    /**
     * Maps a text change event to whether its text is non-empty.
     */
    private object TextNotEmptyPredicate : Function<TextViewTextChangeEvent, Boolean> {
        override fun apply(s: TextViewTextChangeEvent) = s.text().isNotEmpty()
    }
}
