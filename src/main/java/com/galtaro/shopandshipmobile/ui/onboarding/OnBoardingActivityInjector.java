/*
 * Stores the given OnboardingView in OnBoardingActivity's presenter field by direct assignment.
 */
package com.galtaro.shopandshipmobile.ui.onboarding;

public final class OnBoardingActivityInjector {
    public static void injectDependency(OnBoardingActivity target, OnboardingView presenter) {
        target.presenter = presenter;
    }
}
