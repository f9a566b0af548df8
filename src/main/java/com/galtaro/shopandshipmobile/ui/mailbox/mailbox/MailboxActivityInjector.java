/*
 * Assigns the MailboxPresenter to MailboxActivity.presenter directly, so that field must be
 * visible here.
 */
package com.galtaro.shopandshipmobile.ui.mailbox.mailbox;

public final class MailboxActivityInjector {
    public static void injectDependency(MailboxActivity target, MailboxPresenter presenter) {
        target.presenter = presenter;
    }
}
