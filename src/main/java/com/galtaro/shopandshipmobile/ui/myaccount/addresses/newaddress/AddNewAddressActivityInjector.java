/*
 * Writes the NewAddressPresenter into AddNewAddressActivity's presenter field through one direct
 * assignment.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress;

public final class AddNewAddressActivityInjector {
    public static void injectDependency(AddNewAddressActivity target, NewAddressPresenter presenter) {
        target.presenter = presenter;
    }
}
