/*
 * Creates the main screen presenter by collecting account, session, preference, payment, city,
 * package, address, nickname and plan dependencies and passing them positionally to the main
 * module. The constructor and create only store the module and the providers. get() resolves each
 * provider in field order and passes the results to the static provideMain, which invokes
 * MainModule.provideMainPresenter and turns a null result into a NullPointerException. Every
 * parameter has a distinct type, so a reordered argument list fails to compile rather than routing
 * a value to the wrong slot.
 */
package com.galtaro.shopandshipmobile.di.activity;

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
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.MainPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a MainPresenter from MainModule.provideMainPresenter, pulling all eleven dependencies from their
 * providers. It keeps no instance itself, so every get() produces a new presenter unless the
 * binding is wrapped by a caching provider such as DoubleCheck.
 */
public final class MainFactory implements Factory<MainPresenter> {
  /**
   * Held for the life of the factory and consulted on each get(); all presenter construction logic
   * lives in its provideMainPresenter.
   */
  private final MainModule mainModule;

  /**
   * Each provider field is resolved once per get(). Whether the presenter shares these objects
   * with other consumers depends on how each provider is bound, not on this factory.
   */
  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  private final Provider<SessionService> sessionServiceProvider;

  private final Provider<PreferencesManager> preferencesManagerProvider;

  private final Provider<PaymentMethodsStore> paymentMethodsStoreProvider;

  private final Provider<CityLoader> cityLoaderProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<PackagesLoader> packagesLoaderProvider;

  private final Provider<AddressesPresenter> addressesPresenterProvider;

  private final Provider<NicknameDataSource> nicknameDataSourceProvider;

  private final Provider<PlansLoader> plansLoaderProvider;

  /**
   * Only assigns references and calls no provider, so construction does no dependency work.
   */
  public MainFactory(
      MainModule mainModule,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<SessionService> sessionServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PaymentMethodsStore> paymentMethodsStoreProvider,
      Provider<CityLoader> cityLoaderProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<PackagesLoader> packagesLoaderProvider,
      Provider<AddressesPresenter> addressesPresenterProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider,
      Provider<PlansLoader> plansLoaderProvider) {
    this.mainModule = mainModule;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.sessionHolderProvider = sessionHolderProvider;
    this.sessionServiceProvider = sessionServiceProvider;
    this.preferencesManagerProvider = preferencesManagerProvider;
    this.paymentMethodsStoreProvider = paymentMethodsStoreProvider;
    this.cityLoaderProvider = cityLoaderProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.packagesLoaderProvider = packagesLoaderProvider;
    this.addressesPresenterProvider = addressesPresenterProvider;
    this.nicknameDataSourceProvider = nicknameDataSourceProvider;
    this.plansLoaderProvider = plansLoaderProvider;
  }

  /**
   * Matches the constructor's parameter order exactly. Adding a dependency means changing the
   * fields, the constructor, this method, provideMain and get() together.
   */
  public static MainFactory create(
      MainModule mainModule,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<SessionHolder> sessionHolderProvider,
      Provider<SessionService> sessionServiceProvider,
      Provider<PreferencesManager> preferencesManagerProvider,
      Provider<PaymentMethodsStore> paymentMethodsStoreProvider,
      Provider<CityLoader> cityLoaderProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<PackagesLoader> packagesLoaderProvider,
      Provider<AddressesPresenter> addressesPresenterProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider,
      Provider<PlansLoader> plansLoaderProvider) {
    return new MainFactory(mainModule, accountRepositoryProvider, sessionHolderProvider, sessionServiceProvider, preferencesManagerProvider, paymentMethodsStoreProvider, cityLoaderProvider, appSchedulersProvider, packagesLoaderProvider, addressesPresenterProvider, nicknameDataSourceProvider, plansLoaderProvider);
  }

  /**
   * The parameter named packageLoader receives the PackagesLoader. The order here must match
   * MainModule.provideMainPresenter and the argument list in get().
   */
  public static MainPresenter provideMain(
      MainModule instance,
      AccountRepository accountRepository,
      SessionHolder sessionHolder,
      SessionService sessionService,
      PreferencesManager preferencesManager,
      PaymentMethodsStore paymentMethodsStore,
      CityLoader cityLoader,
      AppSchedulers appSchedulers,
      PackagesLoader packageLoader,
      AddressesPresenter addressesPresenter,
      NicknameDataSource nicknameDataSource,
      PlansLoader plansLoader) {
    // If the module returns null, checkNotNull throws NullPointerException with the given message;
    // otherwise the presenter is returned unchanged.
    return Preconditions.checkNotNull(instance.provideMainPresenter(accountRepository, sessionHolder, sessionService, preferencesManager, paymentMethodsStore, cityLoader, appSchedulers, packageLoader, addressesPresenter, nicknameDataSource, plansLoader), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MainPresenter get() {
    // Arguments are evaluated left to right, so the providers run from the account repository
    // through the session holder and session service on to the plans loader. An exception from one
    // stops the rest, and no presenter is built.
    return provideMain(mainModule, accountRepositoryProvider.get(), sessionHolderProvider.get(), sessionServiceProvider.get(), preferencesManagerProvider.get(), paymentMethodsStoreProvider.get(), cityLoaderProvider.get(), appSchedulersProvider.get(), packagesLoaderProvider.get(), addressesPresenterProvider.get(), nicknameDataSourceProvider.get(), plansLoaderProvider.get());
  }
}
