/*
 * Writes the supplied LockerPresenter into LockerActivity's presenter field; null passes through
 * unchanged.
 */
package com.galtaro.shopandshipmobile.ui.locker;

public final class LockerActivityInjector {

    public static void injectDependency(LockerActivity target, LockerPresenter presenter) {
        target.presenter = presenter;
    }
}
