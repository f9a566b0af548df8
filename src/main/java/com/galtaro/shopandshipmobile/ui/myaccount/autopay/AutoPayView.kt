/*
 * Contract the presenters drive; LoadingView<OptionsResponse> adds the id-keyed loading started,
 * finished, loaded and failed callbacks the activity implements.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.autopay

import com.galtaro.shopandshipmobile.data.repository.network.model.OptionsResponse
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import mvp.BaseView
import mvp.loading.LoadingView

interface AutoPayView : BaseView, LoadingView<OptionsResponse> {
    fun onAutoPayActivated()
    fun onAutoPayDeactivated()
    fun showCreditCards(creditCardsHolder: PaymentMethodsState)
    fun showError(error: Throwable)
}
