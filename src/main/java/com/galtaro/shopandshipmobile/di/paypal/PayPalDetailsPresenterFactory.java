/*
 * Creates PayPalPresenter instances by pulling a PaymentMethodsStore, an AccountRepository and
 * AppSchedulers from their providers and passing them to PayPalDetailsModule.providePresenter.
 * DaggerPayPalDetailsComponent obtains this factory through create and wraps it in DoubleCheck, so
 * the component keeps the first presenter it produces.
 */
package com.galtaro.shopandshipmobile.di.paypal;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PayPalDetailsPresenterFactory implements Factory<PayPalPresenter> {
  private final PayPalDetailsModule module;

  private final Provider<PaymentMethodsStore> paymentRepositoryProvider;

  private final Provider<AccountRepository> apiClientProvider;

  private final Provider<AppSchedulers> sessionProvider;

  public PayPalDetailsPresenterFactory(PayPalDetailsModule module,
      Provider<PaymentMethodsStore> paymentRepositoryProvider,
      Provider<AccountRepository> apiClientProvider, Provider<AppSchedulers> sessionProvider) {
    this.module = module;
    this.paymentRepositoryProvider = paymentRepositoryProvider;
    this.apiClientProvider = apiClientProvider;
    this.sessionProvider = sessionProvider;
  }

  @Override
  public PayPalPresenter get() {
    // Each call fetches fresh values from all three providers, in this order. Any caching is left
    // to the caller.
    return provideInstance(module, paymentRepositoryProvider.get(), apiClientProvider.get(), sessionProvider.get());
  }

  public static PayPalPresenter provideInstance(PayPalDetailsModule module,
      PaymentMethodsStore paymentRepository, AccountRepository apiClient, AppSchedulers session) {
    // A null result from the module method becomes a NullPointerException with this message
    // instead of being returned.
    return Preconditions.checkNotNull(module.providePresenter(paymentRepository, apiClient, session), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PayPalDetailsPresenterFactory create(PayPalDetailsModule module,
      Provider<PaymentMethodsStore> paymentRepositoryProvider,
      Provider<AccountRepository> apiClientProvider, Provider<AppSchedulers> sessionProvider) {
    return new PayPalDetailsPresenterFactory(module, paymentRepositoryProvider, apiClientProvider, sessionProvider);
  }
}
