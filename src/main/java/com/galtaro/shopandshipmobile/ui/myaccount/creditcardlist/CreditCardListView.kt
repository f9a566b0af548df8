package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import mvp.BaseView

/**
 * Defines contract between View and Presenter
 */
interface CreditCardListView : BaseView {
  /**
   *Show Credit Card List
   */
  fun showCreditCards(creditCardsHolder: PaymentMethodsState)

  /**
   * show remove card error
   */
  fun showRemoveError(cardRemovingError: Throwable)

  /**
   * Mark the card with the given id as being processed; null clears it
   */
  fun showMessage(message: String?)
}
