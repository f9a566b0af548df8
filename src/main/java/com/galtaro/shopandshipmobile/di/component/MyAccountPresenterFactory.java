/*
 * Produces a MyAccountPresenter by reading nine dependencies from their providers and passing
 * them, with MyAccountModule, to module.provideMyAccountPresenter. The factory holds only
 * providers and caches nothing, so each get reads every provider again and asks the module for a
 * new presenter. Any reuse has to come from wrapping the factory. create and the public
 * constructor are equivalent. The static provideMyAccountPresenter lets callers that already hold
 * the values skip the providers.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.addresses.AddressesPresenter;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.cityload.CityLoader;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MyAccountPresenterFactory implements Factory<MyAccountPresenter> {
  private final MyAccountModule module;

  /**
   * Supplies the SessionService, the first argument after the module.
   */
  private final Provider<SessionService> accountProvider;

  private final Provider<PaymentMethodsStore> apiProvider;

  private final Provider<PlansLoader> settingsProvider;

  private final Provider<CityLoader> storageProvider;

  /**
   * Supplies the PackagesLoader, the fifth argument after the module. storageProvider before it
   * supplies the CityLoader.
   */
  private final Provider<PackagesLoader> navigatorProvider;

  private final Provider<AccountRepository> addressProvider;

  private final Provider<AppSchedulers> contextProvider;

  private final Provider<AddressesPresenter> analyticsProvider;

  private final Provider<SessionHolder> resourceProvider;

  /**
   * Stores the providers without calling them, so no dependency is resolved until get runs.
   */
  public MyAccountPresenterFactory(MyAccountModule module,
      Provider<SessionService> accountProvider,
      Provider<PaymentMethodsStore> apiProvider,
      Provider<PlansLoader> settingsProvider, Provider<CityLoader> storageProvider,
      Provider<PackagesLoader> navigatorProvider,
      Provider<AccountRepository> addressProvider, Provider<AppSchedulers> contextProvider,
      Provider<AddressesPresenter> analyticsProvider, Provider<SessionHolder> resourceProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.apiProvider = apiProvider;
    this.settingsProvider = settingsProvider;
    this.storageProvider = storageProvider;
    this.navigatorProvider = navigatorProvider;
    this.addressProvider = addressProvider;
    this.contextProvider = contextProvider;
    this.analyticsProvider = analyticsProvider;
    this.resourceProvider = resourceProvider;
  }

  public static MyAccountPresenterFactory create(MyAccountModule module,
      Provider<SessionService> accountProvider,
      Provider<PaymentMethodsStore> apiProvider,
      Provider<PlansLoader> settingsProvider, Provider<CityLoader> storageProvider,
      Provider<PackagesLoader> navigatorProvider,
      Provider<AccountRepository> addressProvider, Provider<AppSchedulers> contextProvider,
      Provider<AddressesPresenter> analyticsProvider, Provider<SessionHolder> resourceProvider) {
    // Arguments are forwarded in the constructor's order. Adding a dependency means extending both
    // signatures, the field list and the call in get.
    return new MyAccountPresenterFactory(module, accountProvider, apiProvider, settingsProvider,
        storageProvider, navigatorProvider, addressProvider, contextProvider, analyticsProvider,
        resourceProvider);
  }

  /**
   * Each argument goes to the module in the order received, with no null check here. Only the
   * result is checked.
   */
  public static MyAccountPresenter provideMyAccountPresenter(MyAccountModule module,
      SessionService account,
      PaymentMethodsStore api, PlansLoader settings, CityLoader storage,
      PackagesLoader navigator, AccountRepository address, AppSchedulers context,
      AddressesPresenter analytics, SessionHolder resource) {
    // If the module returns null, this throws a NullPointerException with this message instead of
    // handing null to the caller.
    return Preconditions.checkNotNull(module.provideMyAccountPresenter(account, api, settings, storage, navigator, address, context, analytics, resource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public MyAccountPresenter get() {
    // Values are passed strictly by position to provideMyAccountPresenter. Several names do not
    // match their types: contextProvider yields AppSchedulers, analyticsProvider yields
    // AddressesPresenter, resourceProvider yields SessionHolder. So reorder by type, not by name.
    return provideMyAccountPresenter(module, accountProvider.get(), apiProvider.get(),
        settingsProvider.get(), storageProvider.get(), navigatorProvider.get(),
        addressProvider.get(), contextProvider.get(), analyticsProvider.get(),
        resourceProvider.get());
  }
}
