/*
 * Supplies AddressesPresenter instances for dependency injection. The constructor and create()
 * only keep the module and the two providers. Each get() then pulls an AccountRepository and
 * AppSchedulers and passes them, through the static proxyProvideProfile, to the module's
 * createPresenter. Nothing here caches the result, so whether callers share one presenter depends
 * on createPresenter.
 */
package com.galtaro.shopandshipmobile.addresses;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;

import dagger.internal.Preconditions;

public final class ProfileFactory implements dagger.internal.Factory<AddressesPresenter> {
  private final AddressesPresenterFactory module;

  private final javax.inject.Provider<AccountRepository> firstProvider;

  private final javax.inject.Provider<AppSchedulers> secondProvider;

  public ProfileFactory(AddressesPresenterFactory module,
      javax.inject.Provider<AccountRepository> firstProvider, javax.inject.Provider<AppSchedulers> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ProfileFactory create(AddressesPresenterFactory module,
      javax.inject.Provider<AccountRepository> firstProvider, javax.inject.Provider<AppSchedulers> secondProvider) {
    return new ProfileFactory(module, firstProvider, secondProvider);
  }

  /**
   * Usable without a factory instance. The presenter passes through Preconditions.checkNotNull, with a message about
   * null, before it is returned.
   */
  public static AddressesPresenter proxyProvideProfile(AddressesPresenterFactory instance,
      AccountRepository first, AppSchedulers second) {
    AddressesPresenter presenter = instance.createPresenter( first, second);
    // A null presenter makes checkNotNull throw a NullPointerException, so get() never returns
    // null.
    Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  @Override
  public AddressesPresenter get() {
    // Arguments are evaluated left to right, so firstProvider is asked before secondProvider.
    return proxyProvideProfile(module, firstProvider.get(), secondProvider.get());
  }
}
