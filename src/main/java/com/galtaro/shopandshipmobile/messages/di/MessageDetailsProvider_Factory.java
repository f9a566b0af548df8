/*
 * Supplies a MessagePresenter by resolving an AccountRepository and an AppSchedulers from their
 * providers and passing both to MessageDetailsModule.provideMessagePresenter. The factory holds no
 * presenter itself, so the single instance per component seen by callers comes from the
 * DoubleCheck wrapper in DaggerMessageDetailsComponent.
 */
package com.galtaro.shopandshipmobile.messages.di;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.messages.details.MessagePresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessageDetailsProvider_Factory implements Factory<MessagePresenter> {
  private final MessageDetailsModule module;

  private final Provider<AccountRepository> clientProvider;

  private final Provider<AppSchedulers> configProvider;

  public MessageDetailsProvider_Factory(MessageDetailsModule module,
      Provider<AccountRepository> clientProvider, Provider<AppSchedulers> configProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MessagePresenter get() {
    // Each call resolves the repository first and then the schedulers, and asks the module for a
    // presenter again.
    return provideMessageDetails(module, clientProvider.get(), configProvider.get());
  }

  public static MessageDetailsProvider_Factory create(MessageDetailsModule module,
      Provider<AccountRepository> clientProvider, Provider<AppSchedulers> configProvider) {
    return new MessageDetailsProvider_Factory(module, clientProvider, configProvider);
  }

  public static MessagePresenter provideMessageDetails(MessageDetailsModule instance,
      AccountRepository repository, AppSchedulers config) {
    // A null from the module becomes a NullPointerException with this message instead of a null
    // injection.
    return Preconditions.checkNotNull(instance.provideMessagePresenter(repository, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
