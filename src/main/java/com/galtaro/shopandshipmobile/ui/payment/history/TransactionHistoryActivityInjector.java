/*
 * Assigns the TransactionHistoryPresenter to TransactionHistoryActivity's presenter field; a null
 * activity throws NullPointerException.
 */
package com.galtaro.shopandshipmobile.ui.payment.history;

public final class TransactionHistoryActivityInjector {
    public static void injectDependency(TransactionHistoryActivity target, TransactionHistoryPresenter presenter) {
        target.presenter = presenter;
    }
}
