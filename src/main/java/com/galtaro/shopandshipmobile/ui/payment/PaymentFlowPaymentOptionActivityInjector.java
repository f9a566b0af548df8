/*
 * Hands PaymentFlowPaymentOptionActivity a CardsPresenter by writing it straight into its
 * presenter field.
 */
package com.galtaro.shopandshipmobile.ui.payment;

public final class PaymentFlowPaymentOptionActivityInjector {
    public static void injectDependency(PaymentFlowPaymentOptionActivity target, CardsPresenter presenter) {
        target.presenter = presenter;
    }
}
