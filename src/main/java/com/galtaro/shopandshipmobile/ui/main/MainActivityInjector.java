/*
 * Places the given MainPresenter into MainActivity's presenter field by direct assignment.
 */
package com.galtaro.shopandshipmobile.ui.main;

public final class MainActivityInjector {
    public static void injectDependency(MainActivity target, MainPresenter presenter) {
        target.presenter = presenter;
    }
}
