/*
 * Drives the add-card screen. An owned AddCardViewModel keeps the form and save state across view
 * detaches, and attach and detach are forwarded to it. A save click only opens a verification
 * dialog; the dialog's confirm calls saveCard, which builds a request from the current card model
 * and sends it to PaymentMethodsStore. saveCard reports start, success and failure back to the
 * view model. The Save button's enabled state follows the model's validity stream.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editcard

import com.galtaro.shopandshipmobile.data.repository.network.model.CreditCardRequest
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.jakewharton.rxbinding2.InitialValueObservable
import io.reactivex.Observable
import javax.inject.Inject
import mvp.BasePresenter

class AddCardPresenter @Inject constructor(private val paymentOptionsDataSource: PaymentMethodsStore) :
        BasePresenter<AddCardView>() {

    private val viewModel = AddCardViewModel()

    init {
        // Subscribed in init, before any view exists, so the BehaviorSubject's default false
        // reaches no view. Later changes are sent only while a view is attached.
        addDisposable(viewModel.saveButtonState
                .distinctUntilChanged()
                .subscribe { state -> view?.setSaveEnabled(state) })
    }

    override fun attachView(view: AddCardView) {
        super.attachView(view)
        viewModel.attachView(view)
    }

    override fun detachView() {
        viewModel.detachView()
        super.detachView()
    }

    fun setModel(model: PaymentCreditCardModel) {
        viewModel.cardModel = model
    }

    fun saveCard() {
        // Spaces are stripped from the number and the slash from the expiry, e.g. "1234 5678"
        // becomes "12345678" and "12/25" becomes "1225".
        addDisposable(paymentOptionsDataSource.addCreditCard(CreditCardRequest(
                holderName = viewModel.cardModel.holderName,
                cardNumber = viewModel.cardModel.cardNumber.replace(" ", ""),
                expiryMonth = viewModel.cardModel.expiryDate.replace("/", ""),
                secureCode = viewModel.cardModel.cvv,
                default = viewModel.isDefault))
                .doOnSubscribe { viewModel.onSaveStarted() }
                .doFinally { view?.hideProgress() }
                .subscribe(
                        { viewModel.onCardAdded() },
                        { error -> viewModel.onSaveError(error) }))
    }

    private fun requestVerification() {
        view?.showVerificationDialog()
    }

    /**
     * A click never saves directly; it only asks the user to confirm.
     */
    fun bindSaveClicks(clicks: Observable<Any>) {
        addDisposable(
                clicks
                        .subscribe { requestVerification() },
        )
    }

    fun bindSetAsDefault(setAsDefault: InitialValueObservable<Boolean>) {

        // InitialValueObservable emits the checkbox's current state on subscribe, so isDefault
        // starts in step with the box; repeated values are skipped.
        addDisposable(
                setAsDefault
                        .distinctUntilChanged()
                        .subscribe { isChecked ->
                            viewModel.isDefault = isChecked
                        },
        )
    }
}
