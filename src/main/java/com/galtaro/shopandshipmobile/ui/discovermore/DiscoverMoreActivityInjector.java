/*
 * Stores the given DiscoverMorePresenter in the activity's presenter field, overwriting any
 * earlier value.
 */
package com.galtaro.shopandshipmobile.ui.discovermore;

public final class DiscoverMoreActivityInjector {
    public static void injectDependency(DiscoverMoreActivity target, DiscoverMorePresenter presenter) {
        target.presenter = presenter;
    }
}
