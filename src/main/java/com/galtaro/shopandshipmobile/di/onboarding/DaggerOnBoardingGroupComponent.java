/*
 * Supplies ResetPasswordFragment with a ResetPasswordPresenter. build() requires a
 * ForgotPasswordModule and an AppComponent. initialize then creates two thin providers that pull
 * the AccountRepository and AppSchedulers out of the AppComponent and feeds them to
 * OnBoardingGroupPresenterFactory, whose result DoubleCheck memoizes. inject delegates to
 * WelcomeStepInjector, so repeated injections from one component share one presenter.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordFragment;
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordPresenter;
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.WelcomeStepInjector;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerOnBoardingGroupComponent implements ForgotPasswordInjector {

    private Provider<AccountRepository> repositoryProvider;

    private Provider<AppSchedulers> configProvider;

    private Provider<ResetPasswordPresenter> presenterProvider;

    private DaggerOnBoardingGroupComponent(ForgotPasswordModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final ForgotPasswordModule module, final AppComponent appComponent) {
        // These providers hold only the AppComponent reference, and nothing is fetched from it
        // until the presenter is first requested. A null getter result therefore fails at
        // injection time, not at build time.
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.configProvider = new ConfigurationProvider(appComponent);
        // Order matters: both dependency providers must be assigned before this factory captures
        // them. Otherwise it would store null references and throw NullPointerException on its
        // first get().
        this.presenterProvider =
                DoubleCheck.provider(OnBoardingGroupPresenterFactory.create(module,
                        repositoryProvider, configProvider));
    }

    @Override
    public void inject(ResetPasswordFragment resetPasswordFragment) {
        injectOnBoardingGroup(resetPasswordFragment);
    }

    private ResetPasswordFragment injectOnBoardingGroup(ResetPasswordFragment instance) {
        // The first call builds the presenter through the module's provideForgotPasswordPresenter;
        // later calls return the cached instance.
        WelcomeStepInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private ForgotPasswordModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public ForgotPasswordInjector build() {
            Preconditions.checkBuilderRequirement(module, ForgotPasswordModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerOnBoardingGroupComponent(module, appComponent);
        }

        public Builder setModule(ForgotPasswordModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class RepositoryProvider implements Provider<AccountRepository> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AccountRepository get() {
            // Checked on every call: a null repository from the AppComponent throws
            // NullPointerException with this message instead of reaching the presenter.
            return Preconditions.checkNotNull(appComponent.getRepository(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ConfigurationProvider implements Provider<AppSchedulers> {
        private final AppComponent appComponent;

        ConfigurationProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppSchedulers get() {
            return Preconditions.checkNotNull(appComponent.getRxSchedulers(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
