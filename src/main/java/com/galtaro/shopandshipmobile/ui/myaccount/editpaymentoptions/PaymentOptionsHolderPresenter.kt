/*
 * Keeps the latest payment-methods state and pushes it to the view on every change and on attach.
 * Updates with no view are dropped, but the stored state is replayed later.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState

import mvp.ViewBoundPresenter

internal class PaymentOptionsHolderPresenter : ViewBoundPresenter<PaymentOptionsView>() {

    var holder: PaymentMethodsState = PaymentMethodsState.InProgress
    set(value) {
        field = value
        notifyView()
    }

    override fun onViewAttached() {
        notifyView()
    }

    override fun onViewDetached() {
    }

    private fun notifyView() {
        view?.showCreditCards(holder)
    }

}
