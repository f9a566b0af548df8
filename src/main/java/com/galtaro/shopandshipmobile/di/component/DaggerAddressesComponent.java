/*
 * Builds the injector for AddressesActivity. It injects the UI AddressesPresenter that
 * AddressesFactory creates from an AddressesModule plus a Context, an AccountRepository,
 * AppSchedulers and a data-layer AddressesPresenter, all taken from AppComponent. Each
 * AppComponent value comes through its own adapter that calls one accessor and rejects null. The
 * presenter provider is memoized with DoubleCheck, so one presenter exists per component and is
 * created on the first inject. The builder requires both the module and the AppComponent.
 */
package com.galtaro.shopandshipmobile.di.component;

import android.content.Context;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Wires AddressesPresenter from a Context and three other AppComponent lookups. configProvider
 * yields AppSchedulers and analyticsProvider yields the data-layer AddressesPresenter, despite the names.
 */
public final class DaggerAddressesComponent implements AddressesInjector {
  /**
   * The Context from AppComponent.getContext, read only when the presenter is first built.
   */
  private Provider<Context> contextProvider;

  private Provider<AccountRepository> serviceProvider;

  private Provider<AppSchedulers> configProvider;

  /**
   * Fully qualified because the UI AddressesPresenter is imported under the same simple name. This
   * one comes from AppComponent.getAddressesDataSource.
   */
  private Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> analyticsProvider;

  private Provider<AddressesPresenter> presenterProvider;

  private DaggerAddressesComponent(AddressesModule addressesModuleParam,
      AppComponent appComponentParam) {

    initialize(addressesModuleParam, appComponentParam);

  }

  public static AddressesComponentBuilder builder() {
    return new AddressesComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final AddressesModule addressesModuleParam,
      final AppComponent appComponentParam) {
    this.contextProvider = new ContextProvider(appComponentParam);
    this.serviceProvider = new ServiceProvider(appComponentParam);
    this.configProvider = new ConfigProvider(appComponentParam);
    this.analyticsProvider = new AnalyticsProvider(appComponentParam);
    // The four providers reach AddressesFactory.create in the order context, repository,
    // schedulers, data source. The memoized wrapper runs that factory at most once per component.
    this.presenterProvider =
        DoubleCheck.provider(AddressesFactory.create(addressesModuleParam, contextProvider, serviceProvider, configProvider, analyticsProvider));
  }

  @Override
  public void inject(AddressesActivity activity) {
    injectActivity(activity);
  }

  private AddressesActivity injectActivity(AddressesActivity instance) {
    // The first inject triggers all four AppComponent lookups and creates the presenter. Later
    // inject calls hand over the same presenter.
    AddressesActivityInjector.injectDependency(instance, presenterProvider.get());

    return instance;
  }

  public static final class AddressesComponentBuilder {
    private AddressesModule addressesModule;

    private AppComponent appComponent;

    private AddressesComponentBuilder() {
    }

    /**
     * There is no fallback AddressesModule. If either setter was skipped, build throws
     * IllegalStateException, checking the module first.
     */
    public AddressesInjector build() {
      Preconditions.checkBuilderRequirement(addressesModule, AddressesModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerAddressesComponent(addressesModule, appComponent);
    }

    public AddressesComponentBuilder addressesModule(AddressesModule addressesModule) {
      // Null is refused immediately with NullPointerException, so build's check only catches a
      // setter that was never called.
      this.addressesModule = Preconditions.checkNotNull(addressesModule);
      return this;
    }

    public AddressesComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  private static class ContextProvider implements Provider<Context> {
    private final AppComponent appComponent;

    ContextProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public Context get() {
      // Checked on every call. If AppComponent returns a null Context, this raises
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class ServiceProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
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

  private static class AnalyticsProvider implements Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> {
    private final AppComponent appComponent;

    AnalyticsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.addresses.AddressesPresenter get() {
      // Follows the same null rule as the other adapters. The returned object is the data-layer
      // presenter, not the UI presenter this component injects.
      return Preconditions.checkNotNull(appComponent.getAddressesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
