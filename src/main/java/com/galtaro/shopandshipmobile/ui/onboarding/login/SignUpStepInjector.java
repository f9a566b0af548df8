/*
 * Stores the LoginPresenter in LoginFragment's presenter field, replacing any value already there.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.login;

public final class SignUpStepInjector {
    public static void injectDependency(LoginFragment target, LoginPresenter presenter) {
        target.presenter = presenter;
    }
}
