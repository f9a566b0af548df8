/*
 * Supplies LoginFragment with a LoginPresenter built by ProvideOnboardingItemFactory from an
 * OtpModule and four AppComponent dependencies: AccountRepository, AppSchedulers, SessionHolder
 * and LoginService. build() insists on both the module and the AppComponent. initialize creates
 * one delegating provider per dependency and memoizes the presenter with DoubleCheck. inject then
 * passes that presenter to SignUpStepInjector, so all injections through one component share it.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.login2.LoginService;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginFragment;
import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginPresenter;
import com.galtaro.shopandshipmobile.ui.onboarding.login.SignUpStepInjector;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerOnBoardingPageComponent implements OtpInjector {

    private Provider<AccountRepository> repositoryProvider;

    private Provider<AppSchedulers> configProvider;

    private Provider<SessionHolder> profileProvider;

    private Provider<LoginService> preferencesProvider;

    private Provider<LoginPresenter> loginPresenterProvider;

    private DaggerOnBoardingPageComponent(OtpModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * These fields must be assigned before the factory call below, or it would capture nulls. The
     * arguments go to ProvideOnboardingItemFactory.create in the order repository, schedulers,
     * session holder, login service.
     */
    private void initialize(final OtpModule module, final AppComponent appComponent) {
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.configProvider = new ConfigurationProvider(appComponent);
        this.profileProvider = new ProfileProvider(appComponent);
        this.preferencesProvider = new PreferencesProvider(appComponent);
        // DoubleCheck ensures the factory, and so the four AppComponent getters, run at most once
        // per component instance.
        this.loginPresenterProvider =
                DoubleCheck.provider(ProvideOnboardingItemFactory.create(module,
                        repositoryProvider, configProvider, profileProvider, preferencesProvider));
    }

    @Override
    public void inject(LoginFragment loginFragment) {
        injectLoginFragment(loginFragment);
    }

    private LoginFragment injectLoginFragment(LoginFragment instance) {
        // Calling get() here starts the whole chain once: DoubleCheck asks the factory, which
        // calls each delegating provider and thus the four AppComponent getters. A second inject
        // reuses the result.
        SignUpStepInjector.injectDependency(instance, loginPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private OtpModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public OtpInjector build() {
            // Both requirements are checked before construction, so a component is never created
            // with a null module or AppComponent. A missing one throws IllegalStateException
            // naming its type.
            Preconditions.checkBuilderRequirement(module, OtpModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerOnBoardingPageComponent(module, appComponent);
        }

        public Builder setModule(OtpModule module) {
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

    private static class ProfileProvider implements Provider<SessionHolder> {
        private final AppComponent appComponent;

        ProfileProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionHolder get() {
            // A null SessionHolder from the AppComponent stops injection with
            // NullPointerException.
            return Preconditions.checkNotNull(appComponent.getSessionHolder(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Supplies the LoginService dependency by calling getNotificationsDataSource() on the
     * AppComponent; a null result throws NullPointerException.
     */
    private static class PreferencesProvider implements Provider<LoginService> {
        private final AppComponent appComponent;

        PreferencesProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public LoginService get() {
            return Preconditions.checkNotNull(appComponent.getNotificationsDataSource(),
                    "Cannot return null from a non-@Nullable component method");
        }
    }
}
