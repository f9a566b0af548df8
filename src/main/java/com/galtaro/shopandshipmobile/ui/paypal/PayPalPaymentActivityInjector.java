/*
 * Places the PayPalPaymentPresenter into PayPalPaymentActivity's presenter field with one direct
 * assignment.
 */
package com.galtaro.shopandshipmobile.ui.paypal;

public final class PayPalPaymentActivityInjector {

    public static void injectDependency(PayPalPaymentActivity target, PayPalPaymentPresenter presenter) {
        target.presenter = presenter;
    }
}
