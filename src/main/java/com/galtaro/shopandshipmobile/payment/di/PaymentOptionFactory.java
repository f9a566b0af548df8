/*
 * Builds CardsPresenter instances: get fetches a PaymentMethodsStore from its provider and passes
 * it through providePaymentOption to the module's providePresenter. Each get makes a new
 * presenter, and DaggerPaymentOptionComponent caches one with DoubleCheck.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.ui.payment.CardsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PaymentOptionFactory implements Factory<CardsPresenter> {
  private final PaymentOptionModule module;

  private final Provider<PaymentMethodsStore> paymentManagerProvider;

  public PaymentOptionFactory(PaymentOptionModule module,
      Provider<PaymentMethodsStore> paymentManagerProvider) {
    this.module = module;
    this.paymentManagerProvider = paymentManagerProvider;
  }

  @Override
  public CardsPresenter get() {
    // The store is requested anew on every call.
    return providePaymentOption(module, paymentManagerProvider.get());
  }

  public static PaymentOptionFactory create(PaymentOptionModule module,
      Provider<PaymentMethodsStore> paymentManagerProvider) {
    return new PaymentOptionFactory(module, paymentManagerProvider);
  }

  public static CardsPresenter providePaymentOption(PaymentOptionModule instance,
      PaymentMethodsStore paymentManager) {
    // A null presenter from the module is turned into a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePresenter(paymentManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
