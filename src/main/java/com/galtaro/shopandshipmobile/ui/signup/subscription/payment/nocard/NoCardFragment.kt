package com.galtaro.shopandshipmobile.ui.signup.subscription.payment.nocard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

/**
 * Stands in the payment step's card area while PayPal is chosen: no card is needed, the payment
 * continues on PayPal's page.
 */
class NoCardFragment : BaseFragment() {

    companion object {
        fun create(): NoCardFragment = NoCardFragment()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_payment_no_card, container, false)
    }

    override fun attachView(view: BaseView) {
    }

    override fun detachView() {
    }
}
