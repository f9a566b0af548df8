package com.galtaro.shopandshipmobile.ui.paypal

import mvp.BasePresenter

/**
 * Holds no state or logic beyond what BasePresenter provides.
 */
class PayPalPaymentPresenter : BasePresenter<Any>() {}
