/*
 * Sets WelcomeFragment's mPresenter field to the supplied WelcomePresenter by direct assignment.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.welcome;

public final class LoginStepInjector {

    public static void injectDependency(WelcomeFragment target, WelcomePresenter presenter) {
        target.mPresenter = presenter;
    }
}
