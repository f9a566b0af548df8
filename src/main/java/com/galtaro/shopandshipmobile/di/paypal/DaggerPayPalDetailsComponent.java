/*
 * Builds the object graph for the PayPal details screen. The builder collects an AppComponent and
 * an optional PayPalDetailsModule. The constructor wires three adapter providers that read from
 * the AppComponent, and a cached factory combines them into one PayPalPresenter. inject passes
 * that presenter to a PayPalDetailsActivity through PayPalDetailsActivityInjector. The
 * AppComponent is first queried when the presenter is requested, not when the component is built.
 */
package com.galtaro.shopandshipmobile.di.paypal;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalDetailsActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalDetailsActivityInjector;
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPayPalDetailsComponent implements PayPalDetailsInjector {
  private Provider<AccountRepository> apiClientProvider;

  private Provider<PayPalPresenter> presenterProvider;

  private Provider<PaymentMethodsStore> paymentRepositoryProvider;

  private Provider<AppSchedulers> sessionProvider;

  public static Builder builder() {
    return new Builder();
  }

  private DaggerPayPalDetailsComponent(PayPalDetailsModule payPalDetailsModuleParam, final AppComponent appComponentParam) {
    initialize(payPalDetailsModuleParam, appComponentParam);
  }

  /**
   * The three adapter providers are assigned before the presenter factory is created because the
   * factory stores the provider references it receives. Creating it first would capture nulls and
   * fail at the first get().
   */
  private void initialize(final PayPalDetailsModule payPalDetailsModuleParam,
      final AppComponent appComponentParam) {
    this.paymentRepositoryProvider = new PaymentRepositoryProvider(appComponentParam);
    this.apiClientProvider = new ApiClientProvider(appComponentParam);
    this.sessionProvider = new SessionProvider(appComponentParam);
    // DoubleCheck caches the first presenter the factory returns. Every inject call on this
    // component instance therefore gets the same PayPalPresenter, and the module and AppComponent
    // lookups run once.
    this.presenterProvider = DoubleCheck.provider(PayPalDetailsPresenterFactory.create(payPalDetailsModuleParam, paymentRepositoryProvider, apiClientProvider, sessionProvider));
  }

  @Override
  public void inject(PayPalDetailsActivity activity) {
    injectActivity(activity);
  }

  /**
   * inject ignores the returned instance. Calling presenterProvider.get() here is what triggers
   * presenter creation on the first injection.
   */
  private PayPalDetailsActivity injectActivity(PayPalDetailsActivity instance) {
    PayPalDetailsActivityInjector.injectDependency(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PayPalDetailsModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * A missing module is replaced by a fresh PayPalDetailsModule. A missing AppComponent makes
     * checkBuilderRequirement throw IllegalStateException, so appComponent must be called before
     * build.
     */
    public PayPalDetailsInjector build() {
      if (module == null) {
        this.module = new PayPalDetailsModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPayPalDetailsComponent(module, appComponent);
    }

    /**
     * Passing null throws NullPointerException at once rather than falling back to the default
     * module at build time.
     */
    public Builder module(PayPalDetailsModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider adapts one AppComponent accessor to Provider. It calls the accessor on
   * every get() and throws NullPointerException if it returns null.
   */
  private static class ApiClientProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    ApiClientProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PaymentRepositoryProvider implements Provider<PaymentMethodsStore> {
    private final AppComponent appComponent;

    PaymentRepositoryProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentMethodsStore get() {
      return Preconditions.checkNotNull(appComponent.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    SessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
