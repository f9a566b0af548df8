/*
 * Writes the given presenter into SubmitRequestActivity's presenter field directly; a later call
 * replaces it.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest;

public final class SubmitRequestActivityInjector {
    public static void injectPresenter(SubmitRequestActivity target, SubmitRequestPresenter presenter) {
        target.presenter = presenter;
    }
}
