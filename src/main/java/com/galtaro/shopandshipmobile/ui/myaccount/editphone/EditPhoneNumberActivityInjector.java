/*
 * Stores the EditPhonePresenter in EditPhoneNumberActivity's presenter field; repeated calls keep
 * the latest.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editphone;

public final class EditPhoneNumberActivityInjector {
    public static void injectDependency(EditPhoneNumberActivity target, EditPhonePresenter presenter) {
        target.presenter = presenter;
    }
}
