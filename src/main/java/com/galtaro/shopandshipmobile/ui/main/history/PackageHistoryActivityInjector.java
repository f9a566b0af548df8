/*
 * Gives PackageHistoryActivity its presenter by plain field assignment; calling twice keeps the
 * last one.
 */
package com.galtaro.shopandshipmobile.ui.main.history;

public final class PackageHistoryActivityInjector {
    public static void injectDependency(PackageHistoryActivity target, PackageHistoryPresenter presenter) {
        target.presenter = presenter;
    }
}
