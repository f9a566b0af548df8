/*
 * Builds the onboarding activity's object graph from an AppComponent. The Builder collects an
 * optional OnBoardingModule and a required AppComponent, and the constructor wires the providers
 * once. inject hands the activity an OnboardingView made by ProvideOnboardingViewFactory from the
 * module, a Context and a PreferencesManager. Because the view provider is wrapped in DoubleCheck,
 * inject and getPresenter share one OnboardingView per component instance. Context and
 * PreferencesManager are read from the AppComponent only when that view is first built, not when
 * the component is built.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import android.content.Context;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity;
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivityInjector;
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingView;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerOnBoardingActivityComponent implements OnBoardingComponent {

    private Provider<Context> contextProvider;

    private Provider<PreferencesManager> preferencesProvider;

    private Provider<OnboardingView> viewProvider;

    private DaggerOnBoardingActivityComponent(OnBoardingModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final OnBoardingModule module, final AppComponent appComponent) {
        this.contextProvider = new ContextProvider(appComponent);
        this.preferencesProvider = new PreferencesProvider(appComponent);
        // DoubleCheck memoizes the factory: the first get() builds the view, and every later get()
        // on this component returns that same object. A new component yields a new view.
        this.viewProvider =
                DoubleCheck.provider(ProvideOnboardingViewFactory.create(module, contextProvider,
                        preferencesProvider));
    }

    @Override
    public void inject(OnBoardingActivity onBoardingActivity) {
        injectOnBoardingActivity(onBoardingActivity);
    }

    @Override
    public OnboardingView getPresenter() {
        // Returns the same memoized instance that inject passes to the activity, so the caller and
        // the activity work with one object.
        return viewProvider.get();
    }


    private OnBoardingActivity injectOnBoardingActivity(OnBoardingActivity instance) {
        OnBoardingActivityInjector.injectDependency(instance, viewProvider.get());
        return instance;
    }

    public static final class Builder {
        private OnBoardingModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public OnBoardingComponent build() {
            // The module is optional: when setModule was never called, a default OnBoardingModule
            // is made here. A missing AppComponent instead fails below with IllegalStateException.
            if (module == null) {
                this.module = new OnBoardingModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerOnBoardingActivityComponent(module, appComponent);
        }

        public Builder setModule(OnBoardingModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class PreferencesProvider implements Provider<PreferencesManager> {
        private final AppComponent appComponent;

        PreferencesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PreferencesManager get() {
            // Runs each time get() is called, but through the DoubleCheck-wrapped factory that
            // happens only once per component. A null from the AppComponent throws
            // NullPointerException rather than reaching the factory.
            return Preconditions.checkNotNull(appComponent.getPreferencesManager(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ContextProvider implements Provider<Context> {
        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public Context get() {
            return Preconditions.checkNotNull(appComponent.getContext(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
