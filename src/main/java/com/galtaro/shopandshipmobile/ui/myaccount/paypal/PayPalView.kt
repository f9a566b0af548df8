/*
 * Screen contract for the PayPal account: shows payment status, URL, save-default and payment
 * results, and receives action results through ActionView<Done>.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.paypal

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import mvp.BaseView
import mvp.state.ActionView
import mvp.state.Done

interface PayPalView : BaseView, ActionView<Done> {

    fun showPaymentStatus(it: PaymentMethodsState)
    fun showSaveDefaultSuccess()
    fun showPaymentError(error: Throwable)
    fun showPaymentSuccess()
    fun showSaveDefaultError(it: Throwable)
    fun showUrlError(it: Throwable)
    fun showUrl(it: String)
}
