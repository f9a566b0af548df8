/*
 * Supplies AutoPayActivity with its presenter. Three small providers forward to the AppComponent
 * getters for the card store, the repository and the schedulers. AutoPayFactory combines them
 * through the module, and inject() hands the result to AutoPayActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds the auto pay presenter from the payment methods store, repository and schedulers that
 * AppComponent exposes, and hands it to AutoPayActivity.
 */
public final class AutoPayComponent implements AutoPayInjector {

    public static final class Builder {
        private AutoPayModule autoPayModule;
        private AppComponent appComponent;

        public Builder autoPayModule(AutoPayModule autoPayModule) {
            this.autoPayModule = Preconditions.checkNotNull(autoPayModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }

        /**
         * A missing module becomes a new AutoPayModule; a missing appComponent throws.
         */
        public AutoPayInjector build() {
            if (autoPayModule == null) {
                this.autoPayModule = new AutoPayModule();
            }
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new AutoPayComponent(autoPayModule, appComponent);
        }

        private Builder() {
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Assigned once in initialize() and unchanged afterwards.
     */
    private Provider<PaymentMethodsStore> cardsProvider;
    private Provider<AccountRepository> repositoryProvider;
    private Provider<AppSchedulers> schedulersProvider;
    private Provider<AutoPayPresenter> presenterProvider;

    private AutoPayComponent(AutoPayModule autoPayModule, AppComponent appComponent) {
        initialize(autoPayModule, appComponent);
    }

    @SuppressWarnings("unchecked")
    private void initialize(final AutoPayModule autoPayModule, final AppComponent appComponent) {
        // These providers keep only a reference to the component and call its getters lazily.
        this.cardsProvider = new CardsProvider(appComponent);
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.schedulersProvider = new SchedulersProvider(appComponent);
        // DoubleCheck keeps one presenter per component, so repeated injections share it.
        this.presenterProvider = DoubleCheck.provider(AutoPayFactory.create(autoPayModule, cardsProvider, repositoryProvider, schedulersProvider));
    }

    /**
     * Returns the same instance it receives.
     */
    private AutoPayActivity injectAutoPayActivity(AutoPayActivity instance) {
        AutoPayActivityInjector.injectDependency(instance, presenterProvider.get());
        return instance;
    }

    @Override
    public void inject(AutoPayActivity autoPayActivity) {
        injectAutoPayActivity(autoPayActivity);
    }

    /**
     * Reads the store from the AppComponent on each get(). With DaggerAppComponent this is always
     * the one shared PaymentMethodsStore.
     */
    private static class CardsProvider implements Provider<PaymentMethodsStore> {
        private final AppComponent component;

        CardsProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public PaymentMethodsStore get() {
            // A null from the component throws NullPointerException here instead of reaching the
            // presenter.
            return Preconditions.checkNotNull(component.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * With DaggerAppComponent, each get() here yields a new repository with its own HTTP client.
     */
    private static class RepositoryProvider implements Provider<AccountRepository> {
        private final AppComponent component;

        RepositoryProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AccountRepository get() {
            return Preconditions.checkNotNull(component.getRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    /**
     * Forwards to getRxSchedulers() and rejects a null result with NullPointerException.
     */
    private static class SchedulersProvider implements Provider<AppSchedulers> {
        private final AppComponent component;

        SchedulersProvider(AppComponent component) {
            this.component = component;
        }

        @Override
        public AppSchedulers get() {
            return Preconditions.checkNotNull(component.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
