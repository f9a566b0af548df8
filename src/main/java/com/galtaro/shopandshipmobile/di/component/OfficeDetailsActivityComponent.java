/*
 * Wires OfficeDetailsActivity to an OfficeDetailsPresenter. Builder requires both an
 * OfficeDetailsModule and an AppComponent; neither has a default. initialize adapts the
 * AppComponent getters for AccountRepository and AppSchedulers into providers. It passes them with
 * the module to OfficeDetailsModule_Factory and wraps that factory in DoubleCheck. inject passes
 * the activity and the presenter from that wrapped provider to
 * OfficeDetailsActivityInjector.injectDependency. The providers are built once per component and
 * reused by every inject call.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsActivity;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class OfficeDetailsActivityComponent implements OfficeDetailsInjector {
  private Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  private Provider<com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsPresenter>
      presenterProvider;

  private OfficeDetailsActivityComponent(
      OfficeDetailsModule officeDetailsModuleParam,
      com.galtaro.shopandshipmobile.di.AppComponent appComponentParam) {
    initialize(officeDetailsModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(
      final OfficeDetailsModule officeDetailsModuleParam,
      final com.galtaro.shopandshipmobile.di.AppComponent appComponentParam) {
    // Both adapters are assigned before the factory is created, because
    // OfficeDetailsModule_Factory.create receives the current field values. Building it first
    // would capture null providers.
    this.contactProvider = new OfficeContactProvider(appComponentParam);
    this.settingsProvider = new SettingsProvider(appComponentParam);
    // DoubleCheck.provider memoizes the factory's result, so within one component the presenter is
    // built on the first get and that same instance is returned afterwards.
    this.presenterProvider =
        dagger.internal.DoubleCheck.provider(
            OfficeDetailsModule_Factory.create(
                officeDetailsModuleParam, contactProvider, settingsProvider));
  }

  /**
   * Passes the activity and the presenter to the injector helper, then returns the activity, which
   * inject ignores.
   */
  private OfficeDetailsActivity injectOfficeDetailsActivity(OfficeDetailsActivity instance) {
    com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsActivityInjector
        .injectDependency(
            instance, presenterProvider.get());
    return instance;
  }

  @Override
  public void inject(OfficeDetailsActivity activity) {
    injectOfficeDetailsActivity(activity);
  }

  /**
   * Calls getRxSchedulers on every get and turns a null result into a NullPointerException with
   * this message.
   */
  private static class SettingsProvider
      implements Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    SettingsProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.schedulers.AppSchedulers get() {
      return Preconditions.checkNotNull(
          appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Calls getRepository on every get and turns a null result into a NullPointerException with this
   * message.
   */
  private static class OfficeContactProvider
      implements Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> {
    private final com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    OfficeContactProvider(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public com.galtaro.shopandshipmobile.mock.AccountRepository get() {
      return Preconditions.checkNotNull(
          appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Unlike the MyAccount builder, this one has no default module, so build fails unless module was
   * called.
   */
  public static final class Builder {
    private OfficeDetailsModule officeDetailsModule;

    private com.galtaro.shopandshipmobile.di.AppComponent appComponent;

    private Builder() {
    }

    public Builder appComponent(com.galtaro.shopandshipmobile.di.AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public OfficeDetailsInjector build() {
      // Throws an IllegalStateException naming OfficeDetailsModule when module was not set. The
      // AppComponent is checked next in the same way.
      Preconditions.checkBuilderRequirement(
          officeDetailsModule, OfficeDetailsModule.class);
      Preconditions.checkBuilderRequirement(
          appComponent, com.galtaro.shopandshipmobile.di.AppComponent.class);
      return new OfficeDetailsActivityComponent(officeDetailsModule, appComponent);
    }

    /**
     * A null module is rejected here with a NullPointerException, before build ever runs.
     */
    public Builder module(OfficeDetailsModule officeDetailsModule) {
      this.officeDetailsModule = Preconditions.checkNotNull(officeDetailsModule);
      return this;
    }
  }
}
