/*
 * Assigns the supplied UnpaidPackagesPresenter to UnpaidPackagesActivity's presenter field by one
 * direct write.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid;

public final class UnpaidPackagesActivityInjector {
    public static void injectDependency(UnpaidPackagesActivity target, UnpaidPackagesPresenter presenter) {
        target.presenter = presenter;
    }
}
