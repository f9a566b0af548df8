/*
 * Writes a PaymentPresenter into PaymentFlowPayPackagesActivity's presenter field; the last call's
 * value stays.
 */
package com.galtaro.shopandshipmobile.ui.payment.paypackages;

public final class PaymentFlowPayPackagesActivityInjector {
    public static void injectDependency(PaymentFlowPayPackagesActivity target, PaymentPresenter presenter) {
        target.presenter = presenter;
    }
}
