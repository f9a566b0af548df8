/*
 * Connects the fragment's four text-change streams to a CreditCardViewModel and to
 * CardFieldValidator. Each stream is subscribed twice: once to store the raw text, once to turn
 * validation results into show or clear error calls. Holder name is stored but not validated.
 * Every subscription goes through addDisposable.
 */
package com.galtaro.shopandshipmobile.ui.signup.payment.creditcard

import com.galtaro.shopandshipmobile.registration.validation.CardFieldValidator
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import mvp.BasePresenter

class CreditCardPresenter(
    private val rxSchedulers: AppSchedulers,
    model: PaymentCreditCardModel?
) : BasePresenter<CreditCardView>() {

    /**
     * A null starting model is replaced by a default PaymentCreditCardModel, so the view model
     * always has values to copy.
     */
    private val model = CreditCardViewModel(model ?: PaymentCreditCardModel())
    private val interactor = CardFieldValidator()

    /**
     * The view model is bound with the same view, so its attach hook can push the stored fields
     * into the inputs.
     */
    override fun attachView(view: CreditCardView) {
        super.attachView(view)
        model.attachView(view)
    }

    override fun detachView() {
        model.detachView()
        super.detachView()
    }

    fun bindInputs(
        cardNumber: Observable<TextViewTextChangeEvent>,
        expiryDate: Observable<TextViewTextChangeEvent>,
        cvv: Observable<TextViewTextChangeEvent>,
        holderName: Observable<TextViewTextChangeEvent>
    ) {

        // Each event's text is copied into the view model, which then sends a rebuilt model to the
        // view.
        addDisposable(cardNumber.subscribe { model.setCardNumber(it.text().toString()) })
        addDisposable(expiryDate.subscribe { model.setExpiryDate(it.text().toString()) })
        addDisposable(cvv.subscribe { model.setCvv(it.text().toString()) })
        addDisposable(holderName.subscribe { model.setHolderName(it.text().toString()) })

        // Validation results pass through the scheduler transformer before they reach the view;
        // results that are neither ValidResult nor InvalidResult are ignored.
        addDisposable(
            interactor.validateCardNumber(cardNumber)
                .compose(rxSchedulers.computationToMainObservable())
                .subscribe {
                    when (it) {
                        is CardFieldValidator.ValidResult -> view?.clearCardNumberError()
                        is CardFieldValidator.InvalidResult -> view?.showCardNumberError()
                    }
                }
        )

        addDisposable(
            interactor.validateExpiryDate(expiryDate)
                .compose(rxSchedulers.computationToMainObservable())
                .subscribe {
                    when (it) {
                        is CardFieldValidator.ValidResult -> view?.clearExpiryError()
                        is CardFieldValidator.InvalidResult -> view?.showExpiryError()
                    }
                }
        )

        addDisposable(
            interactor.validateCvv(cvv)
                .compose(rxSchedulers.computationToMainObservable())
                .subscribe {
                    when (it) {
                        is CardFieldValidator.ValidResult -> view?.clearCvvError()
                        is CardFieldValidator.InvalidResult -> view?.showCvvError()
                    }
                }
        )

    }

}
