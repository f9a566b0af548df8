/*
 * Sets MailboxesActivity's presenter field to the given presenter, replacing whatever it held.
 */
package com.galtaro.shopandshipmobile.ui.mailbox;

public final class MailboxesActivityInjector {
    public static void injectDependency(MailboxesActivity target, MailboxesPresenter presenter) {
        target.presenter = presenter;
    }
}
