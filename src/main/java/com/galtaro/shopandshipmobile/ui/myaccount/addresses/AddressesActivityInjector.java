/*
 * Gives AddressesActivity its AddressesPresenter by writing straight into the activity's presenter
 * field.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses;

public final class AddressesActivityInjector {

    public static void injectDependency(AddressesActivity target, AddressesPresenter presenter) {
        target.presenter = presenter;
    }
}
