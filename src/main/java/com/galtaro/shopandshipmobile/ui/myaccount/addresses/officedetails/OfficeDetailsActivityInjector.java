/*
 * Sets OfficeDetailsActivity's presenter field to the given OfficeDetailsPresenter, replacing any
 * existing value.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails;

public final class OfficeDetailsActivityInjector {

    public static void injectDependency(OfficeDetailsActivity target, OfficeDetailsPresenter presenter) {
        target.presenter = presenter;
    }
}
