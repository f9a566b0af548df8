/*
 * Shows the user on every attach and calls onComplete from markFinished. When shouldComplete is
 * true, a view attached after markFinished also gets onComplete.
 */
package com.galtaro.shopandshipmobile.ui.payment.confirmation

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import mvp.ViewBoundPresenter

class ConfirmationSummaryPresenter(
    private val user: LoginResponse?,
    private val shouldComplete: Boolean
) : ViewBoundPresenter<PaymentConfirmationView>() {

    private var paymentDone: Boolean = false

    override fun onViewAttached() {
        view?.apply {
            user?.let { showUser(it) }
            if (shouldComplete && paymentDone) onComplete()
        }
    }

    override fun onViewDetached() {
    }

    fun markFinished() {
        paymentDone = true
        view?.onComplete()
    }
}
