/*
 * Supplies EditPhonePresenter to dependency injection. It keeps providers for a SessionHolder, an
 * AccountRepository and AppSchedulers, resolves them on each get, and passes them to
 * EditPhoneModule.provideEditPhonePresenter through the static provideEditPhone, which rejects a
 * null result. create maps its parameters onto the constructor in the same order.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EditPhoneFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhonePresenter> {
  private final EditPhoneModule module;

  private final Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider;

  private final Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private final Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  /**
   * The order is SessionHolder, then AccountRepository, then AppSchedulers. The same order is used
   * by create, get and provideEditPhone.
   */
  public EditPhoneFactory(
      EditPhoneModule module,
      Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
    this.contactProvider = contactProvider;
    this.settingsProvider = settingsProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhonePresenter get() {
    // The three providers are resolved in field order on every call, and a new presenter is
    // requested each time.
    return provideEditPhone(module, accountProvider.get(), contactProvider.get(), settingsProvider.get());
  }

  public static EditPhoneFactory create(
      EditPhoneModule module,
      Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> accountRepository,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> appSchedulers) {
    // accountRepository and appSchedulers are stored as contactProvider and settingsProvider.
    return new EditPhoneFactory(module, accountProvider, accountRepository, appSchedulers);
  }

  /** Proxies to {@link EditPhoneModule#editPhone(com.galtaro.shopandshipmobile.session.SessionHolder, com.galtaro.shopandshipmobile.mock.AccountRepository, com.galtaro.shopandshipmobile.schedulers.AppSchedulers)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.editphone.EditPhonePresenter provideEditPhone(
      EditPhoneModule instance,
      com.galtaro.shopandshipmobile.session.SessionHolder accountManager,
      com.galtaro.shopandshipmobile.mock.AccountRepository contactRepository,
      com.galtaro.shopandshipmobile.schedulers.AppSchedulers settingsAppSchedulers) {
    // checkNotNull throws a NullPointerException with this message when the module method returns
    // null.
    return Preconditions.checkNotNull(
        instance.provideEditPhonePresenter(accountManager, contactRepository, settingsAppSchedulers),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
