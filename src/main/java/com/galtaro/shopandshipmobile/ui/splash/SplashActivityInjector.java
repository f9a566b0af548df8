package com.galtaro.shopandshipmobile.ui.splash;

public final class SplashActivityInjector {
    /**
     * Sets the activity's presenter field; a later call overwrites it.
     */
    public static void injectDependency(SplashActivity target, SplashPresenter presenter) {
        target.presenter = presenter;
    }
}
