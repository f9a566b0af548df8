/*
 * Supplies SplashActivity with a SplashPresenter that depends on five AppComponent services:
 * SessionService, SessionHolder, AppSchedulers, AccountRepository and LoginService. The Builder
 * makes a default SplashModule when none is set but requires an AppComponent. initialize wraps
 * each service in a small provider that reads from the AppComponent on demand. It passes them in a
 * fixed order to ProvideSplashFactory and memoizes the result with DoubleCheck, and inject hands
 * that one presenter to SplashActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.login2.LoginService;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivity;
import com.galtaro.shopandshipmobile.ui.splash.SplashActivityInjector;
import com.galtaro.shopandshipmobile.ui.splash.SplashPresenter;

import javax.inject.Provider;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

public final class DaggerSplashComponent implements SplashComponent {

    private Provider<SessionService> loaderProvider;

    private Provider<SessionHolder> profileProvider;

    private Provider<AppSchedulers> configProvider;

    private Provider<AccountRepository> repositoryProvider;

    private Provider<LoginService> preferencesProvider;

    private Provider<SplashPresenter> splashPresenterProvider;

    private DaggerSplashComponent(SplashModule module, AppComponent appComponent) {

        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * The five delegates are assigned first because ProvideSplashFactory.create stores whatever
     * references these fields hold at that moment. The factory receives them in the order session
     * service, session holder, schedulers, repository, login service.
     */
    private void initialize(final SplashModule module, final AppComponent appComponent) {
        this.loaderProvider = new LoaderProvider(appComponent);
        this.profileProvider = new ProfileProvider(appComponent);
        this.configProvider = new ConfigurationProvider(appComponent);
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.preferencesProvider = new PreferencesProvider(appComponent);
        // DoubleCheck guards creation, so repeated or concurrent get() calls on this component
        // return one SplashPresenter. Building a second component produces a second presenter.
        this.splashPresenterProvider =
                DoubleCheck.provider(ProvideSplashFactory.create(module, loaderProvider,
                        profileProvider, configProvider, repositoryProvider, preferencesProvider));
    }

    @Override
    public void inject(SplashActivity splashActivity) {
        injectSplashActivity(splashActivity);
    }

    private SplashActivity injectSplashActivity(SplashActivity instance) {
        // The first call runs ProvideSplashFactory, which calls all five AppComponent getters
        // once. If any returns null, NullPointerException is raised here and injectDependency is
        // never reached.
        SplashActivityInjector.injectDependency(instance, splashPresenterProvider.get());
        return instance;
    }

    public static final class Builder {
        private SplashModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public SplashComponent build() {
            // A default SplashModule is created when none was supplied, so callers may pass only
            // the AppComponent. setModule replaces it when a specific module is needed.
            if (module == null) {
                this.module = new SplashModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerSplashComponent(module, appComponent);
        }

        public Builder setModule(SplashModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder setAppComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * Reads the SessionService through AppComponent.getSessionManager() on every get(). Nothing is
     * cached here; caching happens only in the DoubleCheck-wrapped presenter provider.
     */
    private static class LoaderProvider implements Provider<SessionService> {
        private final AppComponent appComponent;

        LoaderProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionService get() {
            return Preconditions.checkNotNull(appComponent.getSessionManager(),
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
            return Preconditions.checkNotNull(appComponent.getSessionHolder(),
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

    /**
     * Supplies the LoginService dependency from getNotificationsDataSource(). As with the other
     * delegates, a null result throws NullPointerException with the message below.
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
