/*
 * Assigns the OfficeLocatorPresenter to OfficeLocatorActivity's presenter field, overwriting any
 * previous reference.
 */
package com.galtaro.shopandshipmobile.ui.officelocator;

public final class OfficeLocatorActivityInjector {

    public static void injectDependency(OfficeLocatorActivity target, OfficeLocatorPresenter presenter) {
        target.presenter = presenter;
    }
}
