package com.galtaro.shopandshipmobile.addresses;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;

import f.b.f_2;

public final class ProfileFactory implements f.b.c_2<AddressesPresenter> {
  private final AddressesPresenterFactory module;

  private final i.a.a<AccountRepository> firstProvider;

  private final i.a.a<AppSchedulers> secondProvider;

  public ProfileFactory(AddressesPresenterFactory module,
      i.a.a<AccountRepository> firstProvider, i.a.a<AppSchedulers> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static ProfileFactory create(AddressesPresenterFactory module,
      i.a.a<AccountRepository> firstProvider, i.a.a<AppSchedulers> secondProvider) {
    return new ProfileFactory(module, firstProvider, secondProvider);
  }

  /**
   * Usable without a factory instance. The presenter passes through f_2.c, with a message about
   * null, before it is returned.
   */
  public static AddressesPresenter proxyProvideProfile(AddressesPresenterFactory instance,
      AccountRepository first, AppSchedulers second) {
    AddressesPresenter presenter = instance.createPresenter( first, second);
    f_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
    return presenter;
  }

  @Override
  public AddressesPresenter get() {
    // Both providers are queried on every get() and nothing is cached here, so createPresenter
    // runs again for each call.
    return proxyProvideProfile(module, firstProvider.get(), secondProvider.get());
  }
}
