/*
 * Assembles the pay-packages screen: a Builder collects a PayPackagesModule and an AppComponent,
 * and initialize wires three adapter providers that read an AccountRepository, AppSchedulers and
 * SessionHolder from the AppComponent. PayPackagesFactory combines those three through the module
 * into a PaymentPresenter. The presenter provider is wrapped in DoubleCheck, so one component
 * instance creates the presenter at most once and hands the same object to every inject call.
 * Callers use builder(), set both inputs, call build(), then call inject(activity).
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentFlowPayPackagesActivity;
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentFlowPayPackagesActivityInjector;
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPayPackagesComponent implements PayPackagesInjector {
  private Provider<AccountRepository> configProvider;

  private Provider<AppSchedulers> preferenceStoreProvider;

  private Provider<SessionHolder> paymentSessionProvider;

  private Provider<PaymentPresenter> payPackagesPresenterProvider;

  private DaggerPayPackagesComponent(PayPackagesModule payPackagesModuleParam, AppComponent appComponentParam) {

    initialize(payPackagesModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PayPackagesModule payPackagesModuleParam, final AppComponent appComponentParam) {
    // These three assignments must run before the factory is created, because create receives the
    // field values at that moment. A provider still null then would be stored in the factory and
    // fail on the first get.
    this.configProvider = new ConfigRepositoryProvider(appComponentParam);
    this.preferenceStoreProvider = new PreferenceStoreProvider(appComponentParam);
    this.paymentSessionProvider = new PaymentSessionProvider(appComponentParam);
    // DoubleCheck keeps the first presenter the factory returns, so later inject calls on this
    // component reuse it instead of calling the module again.
    this.payPackagesPresenterProvider = DoubleCheck.provider(PayPackagesFactory.create(payPackagesModuleParam, configProvider, preferenceStoreProvider, paymentSessionProvider));
  }

  @Override
  public void inject(PaymentFlowPayPackagesActivity target) {
    injectActivity(target);
  }

  private PaymentFlowPayPackagesActivity injectActivity(PaymentFlowPayPackagesActivity instance) {
    // The first get here runs the whole chain: the three AppComponent getters run, the module
    // builds the presenter, and the result is kept for later calls.
    PaymentFlowPayPackagesActivityInjector.injectDependency(instance, payPackagesPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PayPackagesModule payPackagesModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public PayPackagesInjector build() {
      // Both inputs are mandatory. A missing one makes build throw an IllegalStateException naming
      // the absent class, instead of failing later during injection.
      Preconditions.checkBuilderRequirement(payPackagesModule, PayPackagesModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPayPackagesComponent(payPackagesModule, appComponent);
    }

    public Builder setModule(PayPackagesModule payPackagesModuleParam) {
      // Null is rejected here with a NullPointerException, so build only sees a null module when
      // setModule was never called.
      this.payPackagesModule = Preconditions.checkNotNull(payPackagesModuleParam);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }
  }

  private static class ConfigRepositoryProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ConfigRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      // Each get asks the AppComponent again and caches nothing. A null result throws a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferenceStoreProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    PreferenceStoreProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PaymentSessionProvider implements Provider<SessionHolder> {
    private final AppComponent appComponent;

    PaymentSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionHolder get() {
      return Preconditions.checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
