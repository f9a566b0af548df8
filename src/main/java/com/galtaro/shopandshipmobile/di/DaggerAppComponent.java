package com.galtaro.shopandshipmobile.di;

import android.content.ClipboardManager;
import android.content.Context;

import com.galtaro.shopandshipmobile.App;
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter;
import com.galtaro.shopandshipmobile.addresses.AddressesPresenterFactory;
import com.galtaro.shopandshipmobile.addresses.ProfileFactory;
import com.galtaro.shopandshipmobile.articles.ArticlesRepository;
import com.galtaro.shopandshipmobile.articles.ArticlesRepositoryFactory;
import com.galtaro.shopandshipmobile.articles.NetworkModuleFactory;
import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.charges.PackagesLoaderFactory;
import com.galtaro.shopandshipmobile.cityload.CityLoader;
import com.galtaro.shopandshipmobile.cityload.CityLoaderFactory;
import com.galtaro.shopandshipmobile.data.database.DatabaseModule_ProvideDatabaseFactory;
import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.data.database.NicknameProvider;
import com.galtaro.shopandshipmobile.location.CountryTimeZones;
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.location.LocalStoreFactory;
import com.galtaro.shopandshipmobile.location.LocationServiceFactory;
import com.galtaro.shopandshipmobile.location.StorageFactory;
import com.galtaro.shopandshipmobile.login2.LoginService;
import com.galtaro.shopandshipmobile.login2.LoginServiceFactory;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.mock.NetworkModule;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStoreFactory;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.plans.PlansModule;
import com.galtaro.shopandshipmobile.preferences.AppPreferencesModule;
import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.schedulers.ProvidesFactory;
import com.galtaro.shopandshipmobile.schedulers.SchedulerProviderFactory;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionModule;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSourceFactory;
import com.pubnub.api.PubNub;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * The application graph. AppModule is the only module the builder takes; the other providers are
 * plain classes made here. SessionHolder, SessionService and PubNub are built once per component
 * (their module methods are @Singleton), and so are PaymentMethodsStore and PlansLoader; every other getter builds a
 * new instance on each call.
 */
public final class DaggerAppComponent implements AppComponent {
  private final AppModule appModule;

  private final SessionModule sessionModule = new SessionModule();

  private final AppPreferencesModule appPreferencesModule = new AppPreferencesModule();

  private final NetworkModule networkModule = new NetworkModule();

  private final PlansModule plansModule = new PlansModule();

  private final ShipmentsSourceFactory shipmentsSourceFactory = new ShipmentsSourceFactory();

  private final CityLoaderFactory cityLoaderFactory = new CityLoaderFactory();

  private final PaymentMethodsStoreFactory paymentMethodsStoreFactory = new PaymentMethodsStoreFactory();

  private final LoginServiceFactory loginServiceFactory = new LoginServiceFactory();

  private final PackagesLoaderFactory packagesLoaderFactory = new PackagesLoaderFactory();

  private Provider<Context> contextProvider;

  private Provider<ClipboardManager> clipboardManagerProvider;

  private Provider<PubNub> pubNubProvider;

  private Provider<AppSchedulers> rxSchedulersProvider;

  private Provider<PreferencesManager> preferencesManagerProvider;

  private Provider<NicknameDataSource> databaseManagerProvider;

  private Provider<SessionHolder> sessionHolderProvider;

  private Provider<SessionService> sessionManagerProvider;

  private Provider<AccountRepository> repositoryProvider;

  private Provider<ShipmentsSource> accountServiceProvider;

  private Provider<CountryTimeZones> countryDataSourceProvider;

  private Provider<CurrentCountryProvider> billingDataSourceProvider;

  private Provider<ArticlesRepository> articlesDataSourceProvider;

  private Provider<CityLoader> mailboxesDataSourceProvider;

  private Provider<PaymentMethodsStore> paymentOptionsDataSourceProvider;

  private Provider<LoginService> notificationsDataSourceProvider;

  private Provider<PlansLoader> membershipPlansDataSourceProvider;

  private Provider<PackagesLoader> packagesDataSourceProvider;

  private Provider<AddressesPresenter> addressesDataSourceProvider;

  private DaggerAppComponent(AppModule appModuleParam) {
    this.appModule = appModuleParam;
    initialize();
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize() {
    this.contextProvider = () -> Preconditions.checkNotNull(appModule.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    this.clipboardManagerProvider = () -> Preconditions.checkNotNull(appModule.getClipboardManager(), "Cannot return null from a non-@Nullable @Provides method");
    // One PubNub client: LoginSessionManager subscribes with the client App listens on.
    this.pubNubProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(appModule.providePubNub(), "Cannot return null from a non-@Nullable @Provides method"));
    this.rxSchedulersProvider = ProvidesFactory.create(new SchedulerProviderFactory());
    this.preferencesManagerProvider = () -> Preconditions.checkNotNull(appPreferencesModule.provideAppPreferences(contextProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    this.databaseManagerProvider = DoubleCheck.provider(DatabaseModule_ProvideDatabaseFactory.create(new NicknameProvider(), contextProvider));
    this.sessionHolderProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(sessionModule.createSessionHolder(), "Cannot return null from a non-@Nullable @Provides method"));
    this.sessionManagerProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(sessionModule.createSessionService(
        contextProvider.get(), rxSchedulersProvider.get(), databaseManagerProvider.get(),
        preferencesManagerProvider.get(), pubNubProvider.get(), sessionHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    // The REST client is assembled from NetworkModule's methods, innermost first.
    this.repositoryProvider = () -> {
      Context context = contextProvider.get();
      SessionHolder sessionHolder = sessionHolderProvider.get();
      return Preconditions.checkNotNull(networkModule.provideSnsApiService(
          context,
          networkModule.provideSnsApi(networkModule.provideRetrofit(
              context,
              networkModule.getBaseUrl(),
              networkModule.provideOkHttpClient(networkModule.provideSessionInterceptor(sessionHolder)),
              networkModule.provideGson())),
          sessionHolder,
          sessionManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    };
    this.accountServiceProvider = () -> Preconditions.checkNotNull(shipmentsSourceFactory.createShipmentsSource(repositoryProvider.get(), rxSchedulersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    LocationServiceFactory locationServiceFactory = new LocationServiceFactory();
    this.countryDataSourceProvider = StorageFactory.create(locationServiceFactory, contextProvider);
    this.billingDataSourceProvider = LocalStoreFactory.create(locationServiceFactory, contextProvider);
    this.articlesDataSourceProvider = NetworkModuleFactory.create(new ArticlesRepositoryFactory(), contextProvider, billingDataSourceProvider);
    this.mailboxesDataSourceProvider = () -> Preconditions.checkNotNull(cityLoaderFactory.createLoader(repositoryProvider.get(), rxSchedulersProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    // One store of payment methods: the screens that add, delete or pick a default card reload the one the others show.
    this.paymentOptionsDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(paymentMethodsStoreFactory.create(repositoryProvider.get(), rxSchedulersProvider.get(), sessionHolderProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.notificationsDataSourceProvider = () -> Preconditions.checkNotNull(loginServiceFactory.createLoginService(repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    // One plans loader: one screen sets the country or asks for a reload, another observes the plans it loads.
    this.membershipPlansDataSourceProvider = DoubleCheck.provider(() -> Preconditions.checkNotNull(plansModule.providePlansLoader(rxSchedulersProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method"));
    this.packagesDataSourceProvider = () -> Preconditions.checkNotNull(packagesLoaderFactory.create(rxSchedulersProvider.get(), repositoryProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    this.addressesDataSourceProvider = ProfileFactory.create(new AddressesPresenterFactory(), repositoryProvider, rxSchedulersProvider);
  }

  @Override
  public void inject(App app) {
    // App has no injected members.
  }

  @Override
  public Context getContext() {
    return contextProvider.get();
  }

  @Override
  public ClipboardManager getClipboardManager() {
    return clipboardManagerProvider.get();
  }

  @Override
  public PreferencesManager getPreferencesManager() {
    return preferencesManagerProvider.get();
  }

  @Override
  public SessionHolder getSessionHolder() {
    return sessionHolderProvider.get();
  }

  @Override
  public SessionService getSessionManager() {
    return sessionManagerProvider.get();
  }

  @Override
  public AccountRepository getRepository() {
    return repositoryProvider.get();
  }

  @Override
  public NicknameDataSource getDatabaseManager() {
    return databaseManagerProvider.get();
  }

  @Override
  public ShipmentsSource getAccountService() {
    return accountServiceProvider.get();
  }

  @Override
  public CountryTimeZones getCountryDataSource() {
    return countryDataSourceProvider.get();
  }

  @Override
  public CurrentCountryProvider getBillingDataSource() {
    return billingDataSourceProvider.get();
  }

  @Override
  public ArticlesRepository getArticlesDataSource() {
    return articlesDataSourceProvider.get();
  }

  @Override
  public CityLoader getMailboxesDataSource() {
    return mailboxesDataSourceProvider.get();
  }

  @Override
  public PaymentMethodsStore getPaymentOptionsDataSource() {
    return paymentOptionsDataSourceProvider.get();
  }

  @Override
  public LoginService getNotificationsDataSource() {
    return notificationsDataSourceProvider.get();
  }

  @Override
  public PlansLoader getMembershipPlansDataSource() {
    return membershipPlansDataSourceProvider.get();
  }

  @Override
  public PackagesLoader getPackagesDataSource() {
    return packagesDataSourceProvider.get();
  }

  @Override
  public AddressesPresenter getAddressesDataSource() {
    return addressesDataSourceProvider.get();
  }

  @Override
  public PubNub getPubNub() {
    return pubNubProvider.get();
  }

  @Override
  public AppSchedulers getRxSchedulers() {
    return rxSchedulersProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public AppComponent build() {
      // AppModule holds the Context, so it cannot be defaulted.
      Preconditions.checkBuilderRequirement(appModule, AppModule.class);
      return new DaggerAppComponent(appModule);
    }
  }
}
