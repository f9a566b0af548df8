/*
 * Assigns the AboutPresenter to AboutActivity's presenter field, overwriting any earlier
 * reference.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.about;

public final class AboutActivityInjector {
    public static void injectDependency(AboutActivity target, AboutPresenter presenter) {
        target.presenter = presenter;
    }
}
