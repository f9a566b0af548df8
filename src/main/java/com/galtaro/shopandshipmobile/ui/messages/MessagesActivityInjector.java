/*
 * Sets MessagesActivity's presenter field to the given MessagesPresenter with one direct
 * assignment.
 */
package com.galtaro.shopandshipmobile.ui.messages;

public final class MessagesActivityInjector {

    public static void injectDependency(MessagesActivity target, MessagesPresenter presenter) {
        target.presenter = presenter;
    }
}
