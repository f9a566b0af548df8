/*
 * Stores a DeliveryDetailsPresenter in AddressActivity's presenter field; the last call wins when
 * repeated.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails;

public final class AddressActivityInjector {
    public static void injectDependency(AddressActivity target, DeliveryDetailsPresenter presenter) {
        target.presenter = presenter;
    }
}
