/*
 * Gives EditPaymentOptionsActivity a PaymentOptionsPresenter by writing it directly into the
 * activity's presenter field.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions;

public final class EditPaymentOptionsActivityInjector {
    public static void injectDependency(EditPaymentOptionsActivity target, PaymentOptionsPresenter presenter) {
        target.presenter = presenter;
    }
}
