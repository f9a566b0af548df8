/*
 * Defines the screen the payment view model drives: packages and seven charge amounts, promo entry
 * and result states, the save-as-default control, progress, and the payment outcome or PayPal URL.
 */
package com.galtaro.shopandshipmobile.ui.payment.paypackages

import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import mvp.BaseView

interface PaymentView : BaseView {
    fun showPackages(packages: Array<PackageItem>)

    fun hideLoading()
    fun showPromoEntry()
    fun showPromoApplied()
    fun showError(error: Throwable)
    fun resetErrors()
    fun clearPromoInput()
    fun setConfirmEnabled(enabled: Boolean)

    /**
     * Card number and name are null until a charge item of type CC supplies them.
     */
    fun showAmounts(
            totalAmount: ChargeItem, subtotalAmount: ChargeItem,
            discountAmount: ChargeItem, insuranceAmount: ChargeItem,
            deliveryAmount: ChargeItem, taxAmount: ChargeItem,
            serviceAmount: ChargeItem,
            cardNumber: String?, cardName: String?
    )

    fun setButtonsEnabled(enabled: Boolean)


    fun showPaymentResult(result: PackagesPaymentResponse)

    fun showPaymentError(error: Throwable)

    fun setSaveAsDefault(state: Boolean)
    /**
     * Takes the nullable value the view model stores and replays on attach.
     */
    fun setSaveAsDefaultState(state: Boolean?)
    fun setSaveButtonEnabled(enabled: Boolean)
    fun showPaymentProcessing()

    fun showPaymentUrl(url: String?)
    fun showPromoInvalid()
    fun showPromoFailure(error: Throwable)
}
