/*
 * Writes the supplied MyAccountPresenter into MyAccountActivity's presenter field without any
 * validation.
 */
package com.galtaro.shopandshipmobile.ui.myaccount;

public final class MyAccountActivityInjector {

    public static void injectDependency(MyAccountActivity target, MyAccountPresenter presenter) {
       target.presenter = presenter;
    }
}
