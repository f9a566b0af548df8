/*
 * Stores the PaymentConfirmationPresenter in PaymentFlowConfirmationActivity's presenter field,
 * overwriting any previous reference.
 */
package com.galtaro.shopandshipmobile.ui.payment.confirmation;

public final class PaymentFlowConfirmationActivityInjector {
    public static void injectDependency(PaymentFlowConfirmationActivity target, PaymentConfirmationPresenter presenter) {
        target.presenter = presenter;
    }
}
