/*
 * Supplies OnboardingHomeFragment with a HomePresenterImpl produced by
 * ProvideOnboardingDataFactory from the OnBoardingPresenterModule alone. The Builder must receive
 * both the module and an AppComponent, though nothing is drawn from the AppComponent. DoubleCheck
 * makes the presenter a single instance per component, handed to OnBoardingStepInjector on each
 * inject call.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenterImpl;
import com.galtaro.shopandshipmobile.ui.onboarding.home.OnBoardingStepInjector;
import com.galtaro.shopandshipmobile.ui.onboarding.home.OnboardingHomeFragment;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerOnBoardingPresenterComponent implements SignUpInjector {

    private Provider<HomePresenterImpl> homePresenterProvider;

    private DaggerOnBoardingPresenterComponent(OnBoardingPresenterModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final OnBoardingPresenterModule module, final AppComponent appComponent) {
        // The provider is created in the constructor, but the module's provider method first runs
        // on the first inject, not at build().
        this.homePresenterProvider =
                DoubleCheck.provider(ProvideOnboardingDataFactory.create(module));
    }

    @Override
    public void inject(OnboardingHomeFragment onboardingHomeFragment) {
        injectOnboardingHomeFragment(onboardingHomeFragment);
    }

    private OnboardingHomeFragment injectOnboardingHomeFragment(OnboardingHomeFragment instance) {
        OnBoardingStepInjector.injectDependency(instance, homePresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private OnBoardingPresenterModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * Returns the SignUpInjector interface type, so callers see only inject. A missing module
         * or AppComponent throws IllegalStateException.
         */
        public SignUpInjector build() {
            Preconditions.checkBuilderRequirement(module, OnBoardingPresenterModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerOnBoardingPresenterComponent(module, appComponent);
        }

        public Builder setModule(OnBoardingPresenterModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
