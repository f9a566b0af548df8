/*
 * Stores a PaymentPresenter in FlexPlanPayActivity's presenter field, replacing any previous
 * instance.
 */
package com.galtaro.shopandshipmobile.ui.membership.pay;

public final class FlexPlanPayActivityInjector {
    public static void injectDependency(FlexPlanPayActivity target, PaymentPresenter presenter) {
        target.presenter = presenter;
    }
}
