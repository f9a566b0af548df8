package com.galtaro.shopandshipmobile.ui.payment.confirmation

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import mvp.BaseView

interface PaymentConfirmationView : BaseView {

    fun showUser(user: LoginResponse)

    /**
     * May arrive more than once: on each finished packages emission and again on reattach.
     */
    fun onComplete()
}
