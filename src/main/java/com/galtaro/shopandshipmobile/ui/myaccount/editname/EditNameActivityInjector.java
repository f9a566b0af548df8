/*
 * Sets EditNameActivity's presenter field to the supplied EditNamePresenter, replacing any earlier
 * one.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editname;

public final class EditNameActivityInjector {
    public static void injectDependency(EditNameActivity target, EditNamePresenter presenter) {
        target.presenter = presenter;
    }
}
