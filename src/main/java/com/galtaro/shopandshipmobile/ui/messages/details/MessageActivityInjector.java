/*
 * Places the MessagePresenter into MessageActivity.presenter; a null presenter is stored as given.
 */
package com.galtaro.shopandshipmobile.ui.messages.details;

public final class MessageActivityInjector {

    public static void injectDependency(MessageActivity target, MessagePresenter presenter) {
        target.presenter = presenter;
    }
}
