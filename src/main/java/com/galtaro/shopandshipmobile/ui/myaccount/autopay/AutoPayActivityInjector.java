/*
 * Places the AutoPayPresenter into AutoPayActivity.presenter; a null target throws
 * NullPointerException.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.autopay;

public final class AutoPayActivityInjector {

    public static void injectDependency(AutoPayActivity target, AutoPayPresenter presenter) {
        target.presenter = presenter;
    }
}
