/*
 * Builds and injects the presenter for MainActivity from a MainModule and an AppComponent. The
 * builder collects both inputs and creates a default module if none is set. The private
 * constructor then runs initialize, which wraps eleven AppComponent getters in small Provider
 * classes and passes them, with the module, to MainFactory.create. That result is wrapped in
 * DoubleCheck, so each component makes one presenter. Each inject call passes that presenter and
 * the activity to MainActivityInjector.injectDependency.
 */
package com.galtaro.shopandshipmobile.di.activity;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter;
import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.cityload.CityLoader;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.MainActivity;
import com.galtaro.shopandshipmobile.ui.main.MainActivityInjector;
import com.galtaro.shopandshipmobile.ui.main.MainPresenter;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class MainActivityComponent implements MainComponent {
    /**
     * Each of these fields is assigned once in initialize and never changed. The nested class
     * assigned to a field decides which AppComponent getter it reads, not the field name. For
     * example, trackingProvider holds a ShipmentProvider that reads getPaymentOptionsDataSource,
     * and paymentProvider holds a SettingsProvider that reads getRxSchedulers.
     */
    private Provider<NicknameDataSource> databaseProvider;

    private Provider<PaymentMethodsStore> trackingProvider;

    private Provider<AppSchedulers> paymentProvider;

    private Provider<PackagesLoader> customerProvider;

    private Provider<SessionHolder> packageRepositoryProvider;

    private Provider<PreferencesManager> settingsProvider;

    private Provider<AccountRepository> cacheProvider;

    /**
     * DoubleCheck memoizes this provider. The first get() builds the MainPresenter through
     * MainFactory, and later calls from any thread return that same object for the life of this
     * component.
     */
    private Provider<MainPresenter> mainActivityMembersInjector;

    private Provider<PlansLoader> activityModuleProvider;

    private Provider<AddressesPresenter> invoiceProvider;

    private Provider<CityLoader> shipmentProvider;

    private Provider<SessionService> packageStatusProvider;

    /**
     * Private, so instances come only from MainActivityComponentBuilder.build, which has already
     * ensured that both arguments are non-null.
     */
    private MainActivityComponent(MainModule mainModuleParam, AppComponent appComponentParam) {
        initialize(mainModuleParam, appComponentParam);
    }

    /**
     * Each call returns a new, empty builder; builders share no state.
     */
    public static MainActivityComponentBuilder builder() {
        return new MainActivityComponentBuilder();
    }

    /**
     * The eleven providers are assigned before the factory call because their field values are
     * read as its arguments. Creating the factory first would hand it null providers.
     */
    @SuppressWarnings("unchecked")
    private void initialize(final MainModule mainModuleParam,
                            final AppComponent appComponentParam) {
        // Constructing these wrappers only stores the AppComponent reference; no AppComponent
        // getter runs here.
        this.cacheProvider = new CacheProvider(appComponentParam);
        this.packageRepositoryProvider = new InvoiceProvider(appComponentParam);
        this.packageStatusProvider = new CustomerProvider(appComponentParam);
        this.settingsProvider = new PaymentProvider(appComponentParam);
        this.trackingProvider = new ShipmentProvider(appComponentParam);
        this.shipmentProvider = new TrackingProvider(appComponentParam);
        this.paymentProvider = new SettingsProvider(appComponentParam);
        this.customerProvider = new PackageRepositoryProvider(appComponentParam);
        this.invoiceProvider = new ServiceProvider(appComponentParam);
        this.databaseProvider = new DatabaseProvider(appComponentParam);
        this.activityModuleProvider = new ActivityModuleProvider(appComponentParam);
        // DoubleCheck.provider runs the factory at most once per component, so two inject calls on
        // the same component receive the same MainPresenter. A second component built from the
        // same AppComponent gets its own presenter.
        this.mainActivityMembersInjector =
                DoubleCheck.provider(
                        MainFactory.create(
                                mainModuleParam,
                                cacheProvider,
                                packageRepositoryProvider,
                                packageStatusProvider,
                                settingsProvider,
                                trackingProvider,
                                shipmentProvider,
                                paymentProvider,
                                customerProvider,
                                invoiceProvider,
                                databaseProvider,
                                activityModuleProvider));
    }

    /**
     * Can be called repeatedly; every call uses the shared, memoized presenter. The instance
     * returned by injectMainActivity is ignored here.
     */
    @Override
    public void inject(MainActivity activity) {
        injectMainActivity(activity);
    }

    private MainActivity injectMainActivity(MainActivity instance) {
        // The first call builds the presenter. If that construction throws, the exception surfaces
        // here and injectDependency is not reached.
        MainActivityInjector.injectDependency(instance, mainActivityMembersInjector.get());
        return instance;
    }

    /**
     * Each setter returns the builder so calls can chain, and calling the same setter again
     * replaces the earlier value.
     */
    public static final class MainActivityComponentBuilder {
        private MainModule activityModule;

        private AppComponent appComponent;

        private MainActivityComponentBuilder() {
        }

        /**
         * Example: appComponent(x).build() with no module set succeeds using a new MainModule,
         * while build() without appComponent throws IllegalStateException from
         * checkBuilderRequirement. Every successful call makes a separate component.
         */
        public MainComponent build() {
            // The created module is stored in the builder, so a second build() reuses that same
            // MainModule instance.
            if (activityModule == null) {
                activityModule = new MainModule();
            }
            checkBuilderRequirement(appComponent, AppComponent.class);
            return new MainActivityComponent(activityModule, appComponent);
        }

        public MainActivityComponentBuilder activityModule(MainModule activityModule) {
            // A null argument fails here with NullPointerException instead of at build().
            this.activityModule = checkNotNull(activityModule);
            return this;
        }

        public MainActivityComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = checkNotNull(appComponent);
            return this;
        }
    }

    /**
     * None of the nested providers caches anything. Every get() calls the AppComponent getter
     * again, so whether the same object comes back depends on that getter.
     */
    private static class ActivityModuleProvider implements Provider<PlansLoader> {
        private final AppComponent appComponent;

        ActivityModuleProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PlansLoader get() {
            // A null from the getter becomes a NullPointerException with this message instead of
            // reaching the presenter factory.
            return checkNotNull(appComponent.getMembershipPlansDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class DatabaseProvider implements Provider<NicknameDataSource> {
        private final AppComponent appComponent;

        DatabaseProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public NicknameDataSource get() {
            return checkNotNull(appComponent.getDatabaseManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ServiceProvider implements Provider<AddressesPresenter> {
        private final AppComponent appComponent;

        ServiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AddressesPresenter get() {
            // Stored in invoiceProvider; supplies an AddressesPresenter from
            // getAddressesDataSource.
            return checkNotNull(appComponent.getAddressesDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class ShipmentProvider implements Provider<PaymentMethodsStore> {
        private final AppComponent appComponent;

        ShipmentProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PaymentMethodsStore get() {
            return checkNotNull(appComponent.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class PaymentProvider implements Provider<PreferencesManager> {
        private final AppComponent appComponent;

        PaymentProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PreferencesManager get() {
            return checkNotNull(appComponent.getPreferencesManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class TrackingProvider implements Provider<CityLoader> {
        private final AppComponent appComponent;

        TrackingProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public CityLoader get() {
            return checkNotNull(appComponent.getMailboxesDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class PackageRepositoryProvider implements Provider<PackagesLoader> {
        private final AppComponent appComponent;

        PackageRepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public PackagesLoader get() {
            return checkNotNull(appComponent.getPackagesDataSource(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SettingsProvider implements Provider<AppSchedulers> {
        private final AppComponent appComponent;

        SettingsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AppSchedulers get() {
            return checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class InvoiceProvider implements Provider<SessionHolder> {
        private final AppComponent appComponent;

        InvoiceProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionHolder get() {
            return checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class CustomerProvider implements Provider<SessionService> {
        private final AppComponent appComponent;

        CustomerProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public SessionService get() {
            return checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class CacheProvider implements Provider<AccountRepository> {
        private final AppComponent appComponent;

        CacheProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AccountRepository get() {
            // Feeds cacheProvider, the first provider argument that initialize passes to
            // MainFactory.create.
            return checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
