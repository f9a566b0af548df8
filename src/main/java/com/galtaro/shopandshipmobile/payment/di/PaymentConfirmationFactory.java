/*
 * Builds PaymentConfirmationPresenter instances from a PaymentConfirmationModule. get resolves a
 * SessionHolder, PackagesLoader and PaymentMethodsStore from its providers and hands them to the
 * static providePaymentConfirmation, which delegates to the module's providePresenter. No result
 * is cached here, so each get yields a new presenter; single-instance behaviour comes from the
 * DoubleCheck wrapper in DaggerPaymentConfirmationComponent.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentConfirmationPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PaymentConfirmationFactory implements Factory<PaymentConfirmationPresenter> {
  private final PaymentConfirmationModule module;

  private final Provider<SessionHolder> paymentSessionProvider;

  private final Provider<PackagesLoader> gatewayProvider;

  private final Provider<PaymentMethodsStore> managerProvider;

  public PaymentConfirmationFactory(PaymentConfirmationModule module, Provider<SessionHolder> paymentSessionProvider,
      Provider<PackagesLoader> gatewayProvider, Provider<PaymentMethodsStore> managerProvider) {
    this.module = module;
    this.paymentSessionProvider = paymentSessionProvider;
    this.gatewayProvider = gatewayProvider;
    this.managerProvider = managerProvider;
  }

  @Override
  public PaymentConfirmationPresenter get() {
    // All three dependencies are fetched fresh on each call, and their provider getters run in
    // argument order before the module is invoked.
    return providePaymentConfirmation(module, paymentSessionProvider.get(), gatewayProvider.get(), managerProvider.get());
  }

  public static PaymentConfirmationFactory create(PaymentConfirmationModule module,
      Provider<SessionHolder> paymentSessionProvider, Provider<PackagesLoader> gatewayProvider,
      Provider<PaymentMethodsStore> managerProvider) {
    return new PaymentConfirmationFactory(module, paymentSessionProvider, gatewayProvider, managerProvider);
  }

  public static PaymentConfirmationPresenter providePaymentConfirmation(PaymentConfirmationModule instance,
      SessionHolder sessionHolder, PackagesLoader packagesLoader, PaymentMethodsStore methodsStore) {
    // The module must not return null; if it does, this throws a NullPointerException carrying the
    // message.
    return Preconditions.checkNotNull(instance.providePresenter(sessionHolder, packagesLoader, methodsStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
