/*
 * Builds the injector for AddressActivity, which receives a DeliveryDetailsPresenter made by
 * DeliveryDetailsFactory from an AddressModule and four values read from AppComponent. Each value
 * comes through a small adapter that calls one AppComponent accessor and rejects null. The
 * presenter provider is wrapped in DoubleCheck, so the first inject creates the presenter and
 * every later inject on this component reuses it. Both the module and the AppComponent must be set
 * on the builder before build.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.AddressActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.AddressActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.DeliveryDetailsPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerAddressComponent implements AddressInjector {
  private Provider<AccountRepository> serviceProvider;

  private Provider<AppSchedulers> configProvider;

  /**
   * Reads the ShipmentsSource through AppComponent.getAccountService.
   */
  private Provider<ShipmentsSource> cacheProvider;

  /**
   * Reads the CurrentCountryProvider through AppComponent.getBillingDataSource.
   */
  private Provider<CurrentCountryProvider> preferencesProvider;

  private Provider<DeliveryDetailsPresenter> presenterProvider;

  private DaggerAddressComponent(AddressModule addressModuleParam,
      AppComponent appComponentParam) {

    initialize(addressModuleParam, appComponentParam);

  }

  public static AddressComponentBuilder builder() {
    return new AddressComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AddressModule addressModuleParam,
      final AppComponent appComponentParam) {
    this.serviceProvider = new ServiceProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.cacheProvider = new CacheProvider(appComponentParam);
    this.preferencesProvider = new PreferencesProvider(appComponentParam);
    // Nothing is read from AppComponent here. The lookups and presenter construction wait for the
    // first presenterProvider.get.
    this.presenterProvider =
    DoubleCheck.provider(DeliveryDetailsFactory.create(addressModuleParam, serviceProvider, configProvider, cacheProvider, preferencesProvider));
  }

  @Override
  public void inject(AddressActivity activity) {
    injectActivity(activity);
  }

  private AddressActivity injectActivity(AddressActivity instance) {
    // Repeated inject calls reuse the memoized presenter, so two activities injected from one
    // component share it.
    AddressActivityInjector.injectDependency(instance, presenterProvider.get());

    return instance;
  }

  public static final class AddressComponentBuilder {
    private AddressModule addressModule;

    private AppComponent appComponent;

    private AddressComponentBuilder() {
    }

    /**
     * There is no default AddressModule. If addressModule was not called, build throws
     * IllegalStateException naming AddressModule, then checks appComponent the same way.
     */
    public AddressInjector build() {
      Preconditions.checkBuilderRequirement(addressModule, AddressModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAddressComponent(addressModule, appComponent);
    }

    public AddressComponentBuilder addressModule(AddressModule addressModule) {
      // Null is rejected immediately with NullPointerException, so the only way to reach build
      // with no module is to skip this setter.
      this.addressModule = Preconditions.checkNotNull(addressModule);
      return this;
    }

    public AddressComponentBuilder appComponent(AppComponent appComponent) {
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
      // If AppComponent returns null, this fails with NullPointerException and this message when
      // the presenter is first built.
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
