/*
 * Assembles the payment option screen: one adapter provider reads a PaymentMethodsStore from the
 * AppComponent, and PaymentOptionFactory feeds it to a PaymentOptionModule to make a
 * CardsPresenter. DoubleCheck caches that presenter, so one component instance creates it at most
 * once and every inject gets the same object. Only the AppComponent is mandatory in the Builder.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.ui.payment.CardsPresenter;
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity;
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivityInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPaymentOptionComponent implements PaymentOptionInjector {
  private Provider<PaymentMethodsStore> paymentManagerProvider;

  private Provider<CardsPresenter> paymentOptionPresenterProvider;

  private DaggerPaymentOptionComponent(PaymentOptionModule paymentOptionModuleParam, AppComponent appComponentParam) {

    initialize(paymentOptionModuleParam, appComponentParam);
  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PaymentOptionModule paymentOptionModuleParam, final AppComponent appComponentParam) {
    // This is assigned before the factory is created, since create receives this field's current
    // value.
    this.paymentManagerProvider = new PaymentManagerProvider(appComponentParam);
    // With DoubleCheck, the module's providePresenter runs once per component, on the first
    // inject.
    this.paymentOptionPresenterProvider = DoubleCheck.provider(PaymentOptionFactory.create(paymentOptionModuleParam, paymentManagerProvider));
  }

  @Override
  public void inject(PaymentFlowPaymentOptionActivity target) {
    injectActivity(target);
  }

  private PaymentFlowPaymentOptionActivity injectActivity(PaymentFlowPaymentOptionActivity instance) {
    // Each inject reuses the cached presenter after the first call.
    PaymentFlowPaymentOptionActivityInjector.injectDependency(instance, paymentOptionPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PaymentOptionModule paymentOptionModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public PaymentOptionInjector build() {
      // The module is optional here: when setModule was never called, build creates a default
      // PaymentOptionModule and stores it in the builder, so a second build reuses that same
      // module object.
      if (paymentOptionModule == null) {
        this.paymentOptionModule = new PaymentOptionModule();
      }
      // A missing AppComponent still makes build throw an IllegalStateException.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPaymentOptionComponent(paymentOptionModule, appComponent);
    }

    public Builder setModule(PaymentOptionModule paymentOptionModuleParam) {
      this.paymentOptionModule = Preconditions.checkNotNull(paymentOptionModuleParam);
      return this;
    }

    public Builder setAppComponent(AppComponent appComponentParam) {
      this.appComponent = Preconditions.checkNotNull(appComponentParam);
      return this;
    }
  }

  private static class PaymentManagerProvider implements Provider<PaymentMethodsStore> {
    private final AppComponent appComponent;

    PaymentManagerProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PaymentMethodsStore get() {
      // The store is read from the AppComponent on every get. A null return throws a
      // NullPointerException with this message.
      return Preconditions.checkNotNull(appComponent.getPaymentOptionsDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
