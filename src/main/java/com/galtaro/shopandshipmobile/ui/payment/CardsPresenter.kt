/*
 * Drives the card selection screen by feeding every payment methods store state into a nested
 * SelectedCardPresenter, which renders it. It also routes add-card and use-card taps to the view
 * and mirrors attach and detach onto the nested presenter.
 */
package com.galtaro.shopandshipmobile.ui.payment

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import mvp.BasePresenter

class CardsPresenter(
        private val cardsDataSource: PaymentMethodsStore
) : BasePresenter<CardsView>() {

    private val selectedCardPresenter = SelectedCardPresenter()

    init {
        // The subscription starts in init, so a state that arrives before any view is attached is
        // stored by the nested presenter and shown on attach.
        addDisposable(cardsDataSource.observePaymentMethods()
            .doOnNext { cards -> selectedCardPresenter.setCardsHolder(cards) }
            .subscribe()
        )
    }

    fun onAddCardClicked() {
        view?.openAddCard()
    }

    fun onUseCardClicked() {
        view?.showSelectedCard(selectedCardPresenter.getSelectedCard())
    }

    override fun attachView(view: CardsView) {
        super.attachView(view)
        selectedCardPresenter.attachView(view)
    }

    fun reloadCards() {
        cardsDataSource.reload()
    }

    override fun detachView() {
        selectedCardPresenter.detachView()
        super.detachView()
    }
}
