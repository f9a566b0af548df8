/*
 * Supplies the account-screen AddressesPresenter from the ui.myaccount.addresses package to
 * dependency injection. The factory holds providers for a Context, an AccountRepository,
 * AppSchedulers and a second AddressesPresenter from the addresses package, and resolves them only
 * when get is called. get then passes the resolved values, together with the module, to the static
 * provideAddresses. provideAddresses calls AddressesModule.provideAddressesPresenter and refuses a
 * null result. create is a static shortcut for the constructor, so generated components can build
 * the factory without calling new.
 */
package com.galtaro.shopandshipmobile.di.component;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class AddressesFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesPresenter> {
  private final AddressesModule module;

  private final Provider<Context> context;

  private final Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private final Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  private final Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> cardProvider;

  /**
   * Only stores the module and the four providers. Nothing is resolved here, so building the
   * factory does not touch the dependency graph.
   */
  public AddressesFactory(
      AddressesModule module,
      Provider<Context> context,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider,
      Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> cardProvider) {
    this.module = module;
    this.context = context;
    this.contactProvider = contactProvider;
    this.settingsProvider = settingsProvider;
    this.cardProvider = cardProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesPresenter get() {
    // Each call resolves all four providers again, in argument order, and asks the module for a
    // new presenter. The factory caches nothing, so any sharing has to come from a caller-side
    // wrapper such as DoubleCheck.
    return provideAddresses(
        module, context.get(), contactProvider.get(), settingsProvider.get(), cardProvider.get());
  }

  public static AddressesFactory create(
      AddressesModule module,
      Provider<Context> context,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> accountRepository,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> appSchedulers,
      Provider<com.galtaro.shopandshipmobile.addresses.AddressesPresenter> addressesPresenter) {
    return new AddressesFactory(
        module, context, accountRepository, appSchedulers, addressesPresenter);
  }

  /** Proxies to {@link AddressesModule#provideAddressesPresenter(Context, com.galtaro.shopandshipmobile.mock.AccountRepository, com.galtaro.shopandshipmobile.schedulers.AppSchedulers, com.galtaro.shopandshipmobile.addresses.AddressesPresenter)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.addresses.AddressesPresenter provideAddresses(
      AddressesModule instance,
      Context context,
      com.galtaro.shopandshipmobile.mock.AccountRepository contactRepository,
      com.galtaro.shopandshipmobile.schedulers.AppSchedulers settingsAppSchedulers,
      com.galtaro.shopandshipmobile.addresses.AddressesPresenter cardAddressesPresenter) {
    // If the module method returns null, checkNotNull throws a NullPointerException with this
    // message, so null is never injected.
    return Preconditions.checkNotNull(
        instance.provideAddressesPresenter(context, contactRepository, settingsAppSchedulers, cardAddressesPresenter),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
