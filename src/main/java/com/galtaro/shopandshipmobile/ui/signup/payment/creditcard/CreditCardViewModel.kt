/*
 * Keeps the four card field strings, announces each change to the bound view as a new
 * PaymentCreditCardModel and refills the view's fields whenever one is attached. Each setter
 * rebuilds the model from all four current values, so the view always gets a complete snapshot.
 */
package com.galtaro.shopandshipmobile.ui.signup.payment.creditcard

import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import mvp.ViewBoundPresenter

class CreditCardViewModel(model: PaymentCreditCardModel) : ViewBoundPresenter<CreditCardView>() {
    private var cardNumber = ""
    private var expiryDate = ""
    private var cvv = ""
    private var holderName = ""

    private fun buildModel(): PaymentCreditCardModel =
        PaymentCreditCardModel(cardNumber, expiryDate, cvv, holderName)

    /**
     * Copies the starting model through the setters; their notifications reach a view only if one
     * is already bound.
     */
    init {
        setCardNumber(model.cardNumber)
        setExpiryDate(model.expiryDate)
        setCvv(model.cvv)
        setHolderName(model.holderName)
        updateView()
    }

    /**
     * Writing the fields into the view fires its text listeners, so with inputs bound each value
     * comes back through the setters unchanged and triggers onModelChanged again.
     */
    private fun updateView() {
        view?.let {
            it.setCardNumber(cardNumber)
            it.setExpiryDate(expiryDate)
            it.setCvv(cvv)
            it.setHolderName(holderName)
        }
    }

    override fun onViewAttached() {
        updateView()
    }

    override fun onViewDetached() {
        // No actions on detached
    }

    /**
     * Every setter behaves the same way, e.g. setCvv("123") keeps the other three fields and sends
     * a model with the new CVV.
     */
    fun setCardNumber(newValue: String) {
        cardNumber = newValue
        view?.onModelChanged(buildModel())
    }

    fun setExpiryDate(newValue: String) {
        expiryDate = newValue
        view?.onModelChanged(buildModel())
    }

    fun setCvv(newValue: String) {
        cvv = newValue
        view?.onModelChanged(buildModel())
    }

    fun setHolderName(newValue: String) {
        holderName = newValue
        view?.onModelChanged(buildModel())
    }
}
