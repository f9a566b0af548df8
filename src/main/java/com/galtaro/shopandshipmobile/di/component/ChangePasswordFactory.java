/*
 * Supplies ChangePasswordPresenter to dependency injection. It resolves an AccountRepository
 * provider and an AppSchedulers provider on each get and passes both to
 * ChangePasswordModule.provideChangePasswordPresenter through the static provideChangePassword,
 * which rejects a null result.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ChangePasswordFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordPresenter> {
  private final ChangePasswordModule module;

  private final Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private final Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  public ChangePasswordFactory(
      ChangePasswordModule module,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider) {
    this.module = module;
    this.contactProvider = contactProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordPresenter get() {
    // Both providers are resolved anew on every call, repository first and then schedulers. Each
    // call produces whatever the module returns, with no caching in this class.
    return provideChangePassword(module, contactProvider.get(), settingsProvider.get());
  }

  public static ChangePasswordFactory create(
      ChangePasswordModule module,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> accountRepository,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> appSchedulers) {
    // accountRepository and appSchedulers are stored as contactProvider and settingsProvider.
    return new ChangePasswordFactory(module, accountRepository, appSchedulers);
  }

  /** Proxies to {@link ChangePasswordModule#changePassword(com.galtaro.shopandshipmobile.mock.AccountRepository, com.galtaro.shopandshipmobile.schedulers.AppSchedulers)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.changepassword.ChangePasswordPresenter provideChangePassword(
      ChangePasswordModule instance,
      com.galtaro.shopandshipmobile.mock.AccountRepository contactRepository,
      com.galtaro.shopandshipmobile.schedulers.AppSchedulers settingsAppSchedulers) {
    // checkNotNull throws a NullPointerException with this message when the module method yields
    // null.
    return Preconditions.checkNotNull(
        instance.provideChangePasswordPresenter(contactRepository, settingsAppSchedulers),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
