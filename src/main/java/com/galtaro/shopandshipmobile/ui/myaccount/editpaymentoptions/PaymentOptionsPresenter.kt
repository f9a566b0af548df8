/*
 * Watches the payment-methods store and passes each emitted state to a holder presenter, which
 * renders it on the view. Row clicks become navigation calls on the view. Attach and detach are
 * forwarded so the holder tracks the same view.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore

import mvp.BasePresenter

class PaymentOptionsPresenter(
    paymentOptionsDataSource: PaymentMethodsStore
) : BasePresenter<PaymentOptionsView>() {

    private val dataSource = paymentOptionsDataSource
    private val holderPresenter = PaymentOptionsHolderPresenter()

    /**
     * The subscription starts at construction and is registered with addDisposable, so it runs
     * whether or not a view is attached.
     */
    init {
        addDisposable(
            dataSource.observePaymentMethods()
                .doOnNext { holderPresenter.holder = it }.subscribe()
        )
    }

    override fun attachView(view: PaymentOptionsView) {
        super.attachView(view)

        holderPresenter.attachView(view)
    }

    override fun detachView() {
        holderPresenter.detachView()

        super.detachView()
    }

    fun retryLoad() {
        dataSource.reload()
    }

    fun onPayPalClicked() {
        view?.showPayPalDetails()
    }

    fun onAutoPayClicked() {
        view?.showAutoPay()
    }

    fun onCreditCardsClicked() {
        val localHolder = holderPresenter.holder
        // A Loaded state with at least one card opens the card list. Loaded with an empty card
        // list, or any other state, opens the add-card screen.
        if (localHolder is PaymentMethodsState.Loaded && localHolder.cards.isNotEmpty()) view?.showCreditCardList()
        else view?.showAddCreditCard()
    }


}
