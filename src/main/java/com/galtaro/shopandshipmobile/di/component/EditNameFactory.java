/*
 * Supplies EditNamePresenter to dependency injection. It resolves a SessionHolder provider on each
 * get and passes it to EditNameModule.provideEditNamePresenter through the static provideEditName,
 * which rejects a null result.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EditNameFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNamePresenter> {
  private final EditNameModule module;

  private final Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider;

  public EditNameFactory(
      EditNameModule module,
      Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNamePresenter get() {
    // Nothing is cached here. Each call resolves the SessionHolder provider and asks the module
    // for another presenter.
    return provideEditName(module, accountProvider.get());
  }

  public static EditNameFactory create(
      EditNameModule module,
      Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider) {
    return new EditNameFactory(module, accountProvider);
  }

  /** Proxies to {@link EditNameModule#editName(com.galtaro.shopandshipmobile.session.SessionHolder)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.editname.EditNamePresenter provideEditName(
      EditNameModule instance,
      com.galtaro.shopandshipmobile.session.SessionHolder accountManager) {
    // A null presenter from the module makes checkNotNull throw a NullPointerException with this
    // message.
    return Preconditions.checkNotNull(
        instance.provideEditNamePresenter(accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
