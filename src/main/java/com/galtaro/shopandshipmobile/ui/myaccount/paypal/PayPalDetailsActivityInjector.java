/*
 * Writes the PayPalPresenter straight into PayPalDetailsActivity's presenter field without
 * checking either argument.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.paypal;

public final class PayPalDetailsActivityInjector {

    public static void injectDependency(PayPalDetailsActivity target, PayPalPresenter presenter) {
        target.presenter = presenter;
    }
}
