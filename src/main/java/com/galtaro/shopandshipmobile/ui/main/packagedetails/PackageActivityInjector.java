/*
 * Injects a PackageDetailsPresenter into PackageActivity's presenter field, with no checks on
 * either argument.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails;

public final class PackageActivityInjector {
    public static void injectDependency(PackageActivity target, PackageDetailsPresenter presenter) {
        target.presenter = presenter;
    }
}
