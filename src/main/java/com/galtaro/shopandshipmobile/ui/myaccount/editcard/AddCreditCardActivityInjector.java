/*
 * Writes an AddCardPresenter into AddCreditCardActivity's presenter field, passing null through
 * unchanged.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editcard;

public final class AddCreditCardActivityInjector {
    public static void injectDependency(AddCreditCardActivity target, AddCardPresenter presenter) {
        target.presenter = presenter;
    }
}
