/*
 * Supplies the editpaymentoptions PaymentOptionsPresenter to dependency injection. It keeps one
 * PaymentMethodsStore provider, resolves it on each get, and passes it to
 * EditPaymentOptionsModule.providePaymentOptionsPresenter through the static
 * provideEditPaymentOptions, which rejects a null result.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EditPaymentOptionsFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.PaymentOptionsPresenter> {
  private final EditPaymentOptionsModule module;

  private final Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> cardProvider;

  public EditPaymentOptionsFactory(
      EditPaymentOptionsModule module,
      Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> cardProvider) {
    this.module = module;
    this.cardProvider = cardProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.PaymentOptionsPresenter get() {
    // The store provider is resolved on every call, so the factory returns whatever the module
    // builds each time, without caching.
    return provideEditPaymentOptions(module, cardProvider.get());
  }

  public static EditPaymentOptionsFactory create(
      EditPaymentOptionsModule module,
      Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> cardProvider) {
    return new EditPaymentOptionsFactory(module, cardProvider);
  }

  /** Proxies to {@link EditPaymentOptionsModule#editPaymentOptions(com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions.PaymentOptionsPresenter provideEditPaymentOptions(
      EditPaymentOptionsModule instance,
      com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore paymentOptionsDataSource) {
    // The store arrives under the parameter name paymentOptionsDataSource. If the module returns
    // null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.providePaymentOptionsPresenter(paymentOptionsDataSource),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
