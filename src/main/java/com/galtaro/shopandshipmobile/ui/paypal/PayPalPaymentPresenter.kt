/*
 * Empty presenter for the PayPal screen, typed to the plain BaseView.
 */
package com.galtaro.shopandshipmobile.ui.paypal

import mvp.BasePresenter
import mvp.BaseView

class PayPalPaymentPresenter : BasePresenter<BaseView>() {}
