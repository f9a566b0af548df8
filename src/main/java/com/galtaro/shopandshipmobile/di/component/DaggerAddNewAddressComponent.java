/*
 * Builds the injector for AddNewAddressActivity. initialize creates four adapters, each forwarding
 * one AppComponent accessor, and passes them with the AddNewAddressModule to NewAddressFactory. It
 * wraps the result in DoubleCheck, so inject gives every activity injected from this component the
 * same NewAddressPresenter. The AppComponent accessors are called only when the presenter is first
 * requested, not at build time. The builder needs an AppComponent and supplies a default module
 * when none was given.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.AddNewAddressActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.AddNewAddressActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.NewAddressPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAddNewAddressComponent implements AddNewAddressInjector {
  private Provider<AccountRepository> serviceProvider;

  /**
   * Yields the AppSchedulers from AppComponent.getRxSchedulers.
   */
  private Provider<AppSchedulers> configProvider;

  /**
   * Yields the ShipmentsSource returned by AppComponent.getAccountService.
   */
  private Provider<ShipmentsSource> cacheProvider;

  /**
   * Yields the CurrentCountryProvider returned by AppComponent.getBillingDataSource.
   */
  private Provider<CurrentCountryProvider> preferencesProvider;

  private Provider<NewAddressPresenter> presenterProvider;

  private DaggerAddNewAddressComponent(AddNewAddressModule addNewAddressModuleParam,
      AppComponent appComponentParam) {

    initialize(addNewAddressModuleParam, appComponentParam);

  }

  public static AddNewAddressComponentBuilder builder() {
    return new AddNewAddressComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AddNewAddressModule addNewAddressModuleParam,
      final AppComponent appComponentParam) {
    this.serviceProvider = new ServiceProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.cacheProvider = new CacheProvider(appComponentParam);
    this.preferencesProvider = new PreferencesProvider(appComponentParam);
    // Memoized: the factory's get, and with it all four AppComponent lookups, runs at most once
    // per component.
    this.presenterProvider =
    DoubleCheck.provider(NewAddressFactory.create(addNewAddressModuleParam, serviceProvider, configProvider, cacheProvider, preferencesProvider));
  }

  @Override
  public void inject(AddNewAddressActivity activity) {
    injectActivity(activity);
  }

  private AddNewAddressActivity injectActivity(AddNewAddressActivity instance) {
    // The first call here creates the presenter. A later inject on another activity instance
    // receives the same presenter object.
    AddNewAddressActivityInjector.injectDependency(instance, presenterProvider.get());

    return instance;
  }

  public static final class AddNewAddressComponentBuilder {
    private AddNewAddressModule addNewAddressModule;

    private AppComponent appComponent;

    private AddNewAddressComponentBuilder() {
    }

    /**
     * If addNewAddressModule was never called, a new default module is used. If appComponent is
     * missing, build throws IllegalStateException.
     */
    public AddNewAddressInjector build() {
      if (addNewAddressModule == null) {
        this.addNewAddressModule = new AddNewAddressModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAddNewAddressComponent(addNewAddressModule, appComponent);
    }

    public AddNewAddressComponentBuilder addNewAddressModule(
        AddNewAddressModule addNewAddressModule) {
      // Null is rejected at once with NullPointerException, so build's null check only detects a
      // module that was never set.
      this.addNewAddressModule = Preconditions.checkNotNull(addNewAddressModule);
      return this;
    }

    public AddNewAddressComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ServiceProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      // Each adapter checks for null on every get and throws a NullPointerException with this
      // message if AppComponent returns null.
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ConfigProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    ConfigProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class CacheProvider implements Provider<ShipmentsSource> {
    private final AppComponent appComponent;

    CacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public ShipmentsSource get() {
      return Preconditions.checkNotNull(appComponent.getAccountService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesProvider implements Provider<CurrentCountryProvider> {
    private final AppComponent appComponent;

    PreferencesProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public CurrentCountryProvider get() {
      return Preconditions.checkNotNull(appComponent.getBillingDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
