/*
 * Writes the ResetPasswordPresenter into ResetPasswordFragment's presenter field; null passes
 * through as given.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.resetpassword;

public final class WelcomeStepInjector {
    public static void injectDependency(ResetPasswordFragment target, ResetPasswordPresenter presenter) {
        target.presenter = presenter;
    }
}
