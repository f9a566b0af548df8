/*
 * Wires WelcomeFragment to a WelcomePresenter. The Builder requires both a WelcomeModule and an
 * AppComponent, and the presenter comes from ProvideOnboardingHelperFactory using only the module.
 * Because the provider is wrapped in DoubleCheck, every fragment injected by one component
 * instance receives the same presenter.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.onboarding.welcome.LoginStepInjector;
import com.galtaro.shopandshipmobile.ui.onboarding.welcome.WelcomeFragment;
import com.galtaro.shopandshipmobile.ui.onboarding.welcome.WelcomePresenter;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerOnBoardingCardComponent implements ProfileInjector {

    private Provider<WelcomePresenter> welcomePresenterProvider;

    private DaggerOnBoardingCardComponent(WelcomeModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The AppComponent is accepted and checked by the Builder, but no dependency is taken from it
     * here; the presenter depends on the module alone.
     */
    private void initialize(final WelcomeModule module, final AppComponent appComponent) {
        this.welcomePresenterProvider =
                DoubleCheck.provider(ProvideOnboardingHelperFactory.create(module));
    }

    @Override
    public void inject(WelcomeFragment welcomeFragment) {
        injectWelcomeFragment(welcomeFragment);
    }

    private WelcomeFragment injectWelcomeFragment(WelcomeFragment instance) {
        // The first call runs the module's provider method; later calls on this component return
        // the cached presenter.
        LoginStepInjector.injectDependency(instance, welcomePresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private WelcomeModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public ProfileInjector build() {
            // No default module is made here: build() throws IllegalStateException if setModule
            // was skipped.
            Preconditions.checkBuilderRequirement(module, WelcomeModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerOnBoardingCardComponent(module, appComponent);
        }

        public Builder setModule(WelcomeModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

}
