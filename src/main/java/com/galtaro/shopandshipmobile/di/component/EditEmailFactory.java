/*
 * Supplies EditEmailPresenter to dependency injection. It resolves a SessionHolder provider on
 * each get and passes it to EditEmailModule.provideEditEmailPresenter through the static
 * provideEditEmail, which rejects a null result.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class EditEmailFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailPresenter> {
  private final EditEmailModule module;

  private final Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider;

  public EditEmailFactory(
      EditEmailModule module,
      Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider) {
    this.module = module;
    this.accountProvider = accountProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailPresenter get() {
    // The SessionHolder provider is resolved again on every call, and the module is asked for a
    // new presenter each time.
    return provideEditEmail(module, accountProvider.get());
  }

  public static EditEmailFactory create(
      EditEmailModule module,
      Provider<com.galtaro.shopandshipmobile.session.SessionHolder> accountProvider) {
    return new EditEmailFactory(module, accountProvider);
  }

  /** Proxies to {@link EditEmailModule#editEmail(com.galtaro.shopandshipmobile.session.SessionHolder)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.editemail.EditEmailPresenter provideEditEmail(
      EditEmailModule instance,
      com.galtaro.shopandshipmobile.session.SessionHolder accountManager) {
    // If the module returns null, checkNotNull throws a NullPointerException with this message.
    return Preconditions.checkNotNull(
        instance.provideEditEmailPresenter(accountManager), "Cannot return null from a non-@Nullable @Provides method");
  }
}
