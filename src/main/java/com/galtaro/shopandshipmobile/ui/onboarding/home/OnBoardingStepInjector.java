/*
 * Assigns a concrete HomePresenterImpl to OnboardingHomeFragment's presenter field with one direct
 * write.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.home;

public final class OnBoardingStepInjector {

    public static void injectDependency(OnboardingHomeFragment target, HomePresenterImpl presenterImpl) {
        target.presenter = presenterImpl;
    }
}
