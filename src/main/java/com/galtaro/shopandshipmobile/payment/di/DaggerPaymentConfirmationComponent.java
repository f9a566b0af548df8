/*
 * Assembles the payment confirmation screen: a Builder requires a PaymentConfirmationModule and an
 * AppComponent. initialize adapts three AppComponent getters into providers for SessionHolder,
 * PackagesLoader and PaymentMethodsStore. PaymentConfirmationFactory passes those providers'
 * values to the module to build a PaymentConfirmationPresenter. DoubleCheck around that factory
 * means each component instance builds the presenter at most once, on the first inject, and every
 * activity injected by the same component receives that same presenter.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentConfirmationPresenter;
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivity;
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivityInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPaymentConfirmationComponent implements PaymentConfirmationInjector {
  private Provider<SessionHolder> paymentSessionProvider;

  private Provider<PackagesLoader> paymentGatewayProvider;

  private Provider<PaymentMethodsStore> paymentManagerProvider;

  private Provider<PaymentConfirmationPresenter> confirmationPresenterProvider;

  private DaggerPaymentConfirmationComponent(PaymentConfirmationModule paymentConfirmationModuleParam, AppComponent appComponentParam) {

    initialize(paymentConfirmationModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PaymentConfirmationModule paymentConfirmationModuleParam, final AppComponent appComponentParam) {
    // The adapter providers are assigned first because the factory call below copies their current
    // references. Reordering would hand null providers to the factory.
    this.paymentSessionProvider = new PaymentSessionProvider(appComponentParam);
    this.paymentGatewayProvider = new PaymentGatewayProvider(appComponentParam);
    this.paymentManagerProvider = new PaymentManagerProvider(appComponentParam);
    // The providers go to create in session, loader, store order, matching the module's
    // providePresenter parameters; DoubleCheck then caches the single presenter.
    this.confirmationPresenterProvider = DoubleCheck.provider(PaymentConfirmationFactory.create(paymentConfirmationModuleParam, paymentSessionProvider, paymentGatewayProvider, paymentManagerProvider));
  }

  @Override
  public void inject(PaymentFlowConfirmationActivity target) {
    injectActivity(target);
  }

  private PaymentFlowConfirmationActivity injectActivity(PaymentFlowConfirmationActivity instance) {
    // The presenter is resolved only now, so the AppComponent getters are not called until the
    // first activity is injected.
    PaymentFlowConfirmationActivityInjector.injectDependency(instance, confirmationPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PaymentConfirmationModule paymentConfirmationModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public PaymentConfirmationInjector build() {
      // Both the module and the AppComponent are required. If either setter was skipped, build
      // throws an IllegalStateException naming the missing type.
      Preconditions.checkBuilderRequirement(paymentConfirmationModule, PaymentConfirmationModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPaymentConfirmationComponent(paymentConfirmationModule, appComponent);
    }

    public Builder setModule(PaymentConfirmationModule paymentConfirmationModuleParam) {
      // The setter fails fast with a NullPointerException on null, so a null module cannot reach
      // the component.
      this.paymentConfirmationModule = Preconditions.checkNotNull(paymentConfirmationModuleParam);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }
  }

  private static class PaymentSessionProvider implements Provider<SessionHolder> {
    private final AppComponent appComponent;

    PaymentSessionProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionHolder get() {
      // The session holder is fetched from the AppComponent on every get, without caching here. A
      // null return becomes a NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PaymentGatewayProvider implements Provider<PackagesLoader> {
    private final AppComponent appComponent;

    PaymentGatewayProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PackagesLoader get() {
      // The packages data source is read from getPackagesDataSource each time, and a null from it
      // ends in a NullPointerException.
      return Preconditions.checkNotNull(appComponent.getPackagesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PaymentManagerProvider implements Provider<PaymentMethodsStore> {
    private final AppComponent appComponent;

    PaymentManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentMethodsStore get() {
      // The methods store comes from getPaymentOptionsDataSource on every call. A null result is
      // rejected with a NullPointerException.
      return Preconditions.checkNotNull(appComponent.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
