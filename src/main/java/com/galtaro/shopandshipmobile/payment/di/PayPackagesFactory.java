/*
 * Turns a PayPackagesModule and three providers into PaymentPresenter instances. get pulls one
 * AccountRepository, AppSchedulers and SessionHolder and passes them to the static
 * providePayPackages, which calls the module's providePresenter. The factory keeps no result, so
 * each get builds a new presenter; DaggerPayPackagesComponent wraps it in DoubleCheck to get a
 * single instance.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PayPackagesFactory implements Factory<PaymentPresenter> {
  private final PayPackagesModule module;

  private final Provider<AccountRepository> configProvider;

  private final Provider<AppSchedulers> preferenceStoreProvider;

  private final Provider<SessionHolder> paymentSessionProvider;

  public PayPackagesFactory(PayPackagesModule module, Provider<AccountRepository> configProvider,
      Provider<AppSchedulers> preferenceStoreProvider, Provider<SessionHolder> paymentSessionProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
    this.paymentSessionProvider = paymentSessionProvider;
  }

  @Override
  public PaymentPresenter get() {
    // The providers are read on every call in argument order, so each presenter gets whatever the
    // providers return at that moment.
    return providePayPackages(module, configProvider.get(), preferenceStoreProvider.get(), paymentSessionProvider.get());
  }

  public static PayPackagesFactory create(PayPackagesModule module,
      Provider<AccountRepository> configProvider, Provider<AppSchedulers> preferenceStoreProvider,
      Provider<SessionHolder> paymentSessionProvider) {
    return new PayPackagesFactory(module, configProvider, preferenceStoreProvider, paymentSessionProvider);
  }

  public static PaymentPresenter providePayPackages(PayPackagesModule instance,
      AccountRepository config, AppSchedulers preferenceStore, SessionHolder paymentSession) {
    // A null from providePresenter becomes a NullPointerException with this message, so a null
    // presenter never reaches the activity.
    return Preconditions.checkNotNull(instance.providePresenter(config, preferenceStore, paymentSession), "Cannot return null from a non-@Nullable @Provides method");
  }
}
