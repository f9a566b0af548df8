/*
 * Assembles the rate calculator screen's presenter from a RateCalculatorModule and four objects
 * read from an AppComponent: AccountRepository, AppSchedulers, ShipmentsSource and SessionHolder.
 * Each of the four nested providers forwards one AppComponent getter with a null check.
 * RateCalculatorPresenterFactory combines them with the module, and DoubleCheck caches the
 * presenter, so all injections on one component share it. The AppComponent is required at build(),
 * while the module falls back to a default instance when it is not set.
 */
package com.galtaro.shopandshipmobile.ratecalculator.di;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorActivity;
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorMembersInjector;
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerRateCalculatorComponent implements RateCalculatorInjector {
  /**
   * Holds the cached RateCalculatorPresenter provider; the AccountRepository provider is stored in
   * presenterProvider.
   */
  private Provider<RateCalculatorPresenter> clientProvider;

  private Provider<AccountRepository> presenterProvider;

  private Provider<AppSchedulers> sessionProvider;

  private Provider<ShipmentsSource> pricingProvider;

  private Provider<SessionHolder> settingsProvider;

  private DaggerRateCalculatorComponent(RateCalculatorModule rateCalculatorModuleParam,
      AppComponent appComponentParam) {

    initialize(rateCalculatorModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final RateCalculatorModule rateCalculatorModuleParam,
      final AppComponent appComponentParam) {
    // The four delegating providers are assigned first because the factory call below reads the
    // fields' values at that moment.
    this.presenterProvider = new ClientProvider(appComponentParam);
    this.sessionProvider = new SessionProvider(appComponentParam);
    this.pricingProvider = new PricingProvider(appComponentParam);
    this.settingsProvider = new SettingsProvider(appComponentParam);
    // Providers are passed in the order repository, schedulers, ShipmentsSource, SessionHolder,
    // matching the parameters of RateCalculatorPresenterFactory.create.
    this.clientProvider = DoubleCheck.provider(RateCalculatorPresenterFactory.create(rateCalculatorModuleParam,
        presenterProvider, sessionProvider, pricingProvider, settingsProvider));
  }

  @Override
  public void inject(RateCalculatorActivity injectionTarget) {
    injectActivity(injectionTarget);
  }

  private RateCalculatorActivity injectActivity(RateCalculatorActivity instance) {
    // The first call builds the presenter through the factory; later calls reuse it.
    RateCalculatorMembersInjector.injectMembers(instance, clientProvider.get());
    return instance;
  }

  public static final class Builder {
    private RateCalculatorModule rateCalculatorModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public RateCalculatorInjector build() {
      // A default module is built when setRateCalculatorModule was not called, so only the
      // AppComponent is mandatory; a module that was set explicitly is kept.
      if (rateCalculatorModule == null) {
        this.rateCalculatorModule = new RateCalculatorModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerRateCalculatorComponent(rateCalculatorModule, appComponent);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setRateCalculatorModule(RateCalculatorModule rateCalculatorModule) {
      // Null is rejected here, so the default branch in build() applies only when this setter is
      // never called.
      this.rateCalculatorModule = Preconditions.checkNotNull(rateCalculatorModule);
      return this;
    }
  }

  private static class ClientProvider implements Provider<AccountRepository> {
    private final AppComponent component;

    ClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AccountRepository get() {
      return Preconditions.checkNotNull(component.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PricingProvider implements Provider<ShipmentsSource> {
    private final AppComponent component;

    PricingProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public ShipmentsSource get() {
      // ShipmentsSource comes from getAccountService(); a null result throws NullPointerException.
      return Preconditions.checkNotNull(component.getAccountService(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<AppSchedulers> {
    private final AppComponent component;

    SessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(component.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SettingsProvider implements Provider<SessionHolder> {
    private final AppComponent component;

    SettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SessionHolder get() {
      // Called on every get(), so the presenter receives whatever SessionHolder the AppComponent
      // returns when the presenter is first built.
      return Preconditions.checkNotNull(component.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
