/*
 * Stores the CreditCardPresenter in CreditCardListActivity's presenter field, overwriting whatever
 * was there.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist;

public final class CreditCardListActivityInjector {

    public static void injectDependency(CreditCardListActivity target, CreditCardPresenter presenter) {
        target.presenter = presenter;
    }
}
