/*
 * Hands ChangePasswordActivity its ChangePasswordPresenter by assigning it straight to the
 * presenter field.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.changepassword;

public final class ChangePasswordActivityInjector {

    public static void injectDependency(ChangePasswordActivity target, ChangePasswordPresenter presenter) {
        target.presenter = presenter;
    }
}
