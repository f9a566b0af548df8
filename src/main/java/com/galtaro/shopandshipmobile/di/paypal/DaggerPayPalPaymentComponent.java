/*
 * Builds the object graph for the PayPal payment screen. The builder takes an AppComponent and an
 * optional PayPalPaymentModule, and inject passes a cached PayPalPaymentPresenter to a
 * PayPalPaymentActivity through PayPalPaymentActivityInjector. The presenter comes only from the
 * module. The AppComponent is required by build but not read anywhere in this class.
 */
package com.galtaro.shopandshipmobile.di.paypal;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivityInjector;
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPayPalPaymentComponent implements PayPalPaymentInjector {
  private Provider<PayPalPaymentPresenter> presenterProvider;

  public static Builder builder() {
    return new Builder();
  }

  private DaggerPayPalPaymentComponent(PayPalPaymentModule payPalPaymentModuleParam, final AppComponent appComponentParam) {
    initialize(payPalPaymentModuleParam, appComponentParam);
  }

  private void initialize(final PayPalPaymentModule payPalPaymentModuleParam,
      final AppComponent appComponentParam) {
    // DoubleCheck makes the factory run once per component, so repeated inject calls share one
    // presenter.
    this.presenterProvider = DoubleCheck.provider(PayPalPaymentPresenterFactory.create(payPalPaymentModuleParam));
  }

  @Override
  public void inject(PayPalPaymentActivity activity) {
    injectActivity(activity);
  }

  private PayPalPaymentActivity injectActivity(PayPalPaymentActivity instance) {
    PayPalPaymentActivityInjector.injectDependency(instance, presenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PayPalPaymentModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module defaults to a new PayPalPaymentModule. A null AppComponent makes build throw
     * IllegalStateException.
     */
    public PayPalPaymentInjector build() {
      if (module == null) {
        this.module = new PayPalPaymentModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new DaggerPayPalPaymentComponent(module, appComponent);
    }

    public Builder module(PayPalPaymentModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
