/*
 * Creates PayPalPaymentPresenter instances by calling PayPalPaymentModule.providePresenter, which
 * takes no arguments, and rejects a null result with NullPointerException.
 * DaggerPayPalPaymentComponent obtains it through create.
 */
package com.galtaro.shopandshipmobile.di.paypal;

import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PayPalPaymentPresenterFactory implements Factory<PayPalPaymentPresenter> {
  private final PayPalPaymentModule module;

  public PayPalPaymentPresenterFactory(PayPalPaymentModule module) {
    this.module = module;
  }

  @Override
  public PayPalPaymentPresenter get() {
    // Every call reaches the module again. Only the DoubleCheck wrapper in the component makes the
    // presenter a single instance.
    return provideInstance(module);
  }

  public static PayPalPaymentPresenter provideInstance(PayPalPaymentModule module) {
    return Preconditions.checkNotNull(module.providePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PayPalPaymentPresenterFactory create(PayPalPaymentModule module) {
    return new PayPalPaymentPresenterFactory(module);
  }
}
