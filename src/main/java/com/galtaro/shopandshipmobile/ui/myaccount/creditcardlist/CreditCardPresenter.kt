/*
 * Connects CreditCardListView to PaymentMethodsStore. From construction it subscribes to the
 * store's payment methods and hands each emission to a CreditCardItemPresenter. It forwards remove
 * and set-default requests, marking the card in that helper on subscribe, then clearing it on
 * success or passing the error on failure. The view is attached to the helper after the base
 * class, and detached before it.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import mvp.BasePresenter

class CreditCardPresenter(paymentOptionsDataSource: PaymentMethodsStore) :
  BasePresenter<CreditCardListView>() {

  /*region privates */
  private val dataSource: PaymentMethodsStore = paymentOptionsDataSource
  private val viewState: CreditCardItemPresenter = CreditCardItemPresenter()
  /*endregion*/
  init {
    // Subscribed once at construction, whether or not a view is attached; the disposable is
    // registered with the base presenter.
    val disposable =
      dataSource.observePaymentMethods().doOnNext { viewState.setHolder(it) }.subscribe()
    addDisposable(disposable)
  }

  /*region publics*/
  fun setDefaultCard(card: PaymentMethodItem) {
    val disposable =
      dataSource.setDefaultCreditCard(card.id).doOnSubscribe { viewState.bindCardItem(card) }
        .subscribe({ viewState.clearCardId() }, { viewState.setError(it) })
    addDisposable(disposable)
  }

  override fun attachView(view: CreditCardListView) {
    super.attachView(view)
    viewState.attachView(view)
  }

  /*endregion*/

  /*region protectedsMethods*/
  fun refreshCards() {

    dataSource.reload()
  }

  fun removeCard(cardItem: PaymentMethodItem) {
    val disposable = dataSource.deleteCreditCard(cardItem.id)
      .doOnSubscribe { viewState.bindCardItem(cardItem) }.subscribe({ viewState.clearCardId() }, { viewState.setError(it) })
    addDisposable(disposable)
  }

  override fun detachView() {
    viewState.detachView()
    super.detachView()
  }
  /*endregion*/
}
