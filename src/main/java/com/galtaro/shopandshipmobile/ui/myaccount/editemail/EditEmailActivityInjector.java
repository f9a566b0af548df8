/*
 * Assigns the given EditEmailPresenter to EditEmailActivity's presenter field in a single direct
 * write.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editemail;

public final class EditEmailActivityInjector {

    public static void injectDependency(EditEmailActivity target, EditEmailPresenter presenter) {
        target.presenter = presenter;
    }
}
