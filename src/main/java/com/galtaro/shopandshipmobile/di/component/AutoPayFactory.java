/*
 * Supplies AutoPayPresenter to dependency injection. It keeps providers for a PaymentMethodsStore,
 * an AccountRepository and AppSchedulers, resolves them on each get, and passes them through the
 * static provideAutoPay to AutoPayModule.provideAutoPayPresenter. A null result from the module is
 * rejected.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AutoPayFactory implements
    Factory<com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayPresenter> {
  private final AutoPayModule module;

  private final Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> cardProvider;

  private final Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private final Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  /**
   * The providers are passed in by position: card store, then account repository, then schedulers.
   * create forwards its arguments in that same order.
   */
  public AutoPayFactory(
      AutoPayModule module,
      Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore> cardProvider,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider) {
    this.module = module;
    this.cardProvider = cardProvider;
    this.contactProvider = contactProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayPresenter get() {
    // Every get resolves the three providers in field order and asks the module for a fresh
    // presenter. No instance is kept between calls.
    return provideAutoPay(
        module, cardProvider.get(), contactProvider.get(), settingsProvider.get());
  }

  /**
   * The parameter names here differ from the field names they end up in. paymentOptionsDataSource
   * becomes cardProvider, accountRepository becomes contactProvider, and appSchedulers becomes
   * settingsProvider.
   */
  public static AutoPayFactory create(
      AutoPayModule module,
      Provider<com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore>
          paymentOptionsDataSource,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> accountRepository,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> appSchedulers) {
    return new AutoPayFactory(
        module, paymentOptionsDataSource, accountRepository, appSchedulers);
  }

  /** Proxies to {@link AutoPayModule#autoPay(com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore, com.galtaro.shopandshipmobile.mock.AccountRepository, com.galtaro.shopandshipmobile.schedulers.AppSchedulers)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayPresenter provideAutoPay(
      AutoPayModule instance,
      com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore autoPayCardStore,
      com.galtaro.shopandshipmobile.mock.AccountRepository autoPayContactRepository,
      com.galtaro.shopandshipmobile.schedulers.AppSchedulers autoPayAppSchedulers) {
    // A null presenter from the module turns into a NullPointerException with this message instead
    // of reaching the injection site.
    return Preconditions.checkNotNull(
        instance.provideAutoPayPresenter(autoPayCardStore, autoPayContactRepository, autoPayAppSchedulers),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
