/*
 * Supplies a MessagesPresenter by resolving the repository, schedulers and PreferencesManager from
 * their providers and passing them to MessagesModule.provideMessagesPresenter. get() does the
 * resolving and the static provideMessages does the module call and the null check.
 * DaggerMessagesComponent wraps this factory in DoubleCheck, so there the presenter is built once
 * per component.
 */
package com.galtaro.shopandshipmobile.messages.di;

import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.messages.MessagesPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MessagesProvider_Factory implements Factory<MessagesPresenter> {
  private final MessagesModule module;

  private final Provider<AccountRepository> clientProvider;

  private final Provider<AppSchedulers> configProvider;

  private final Provider<PreferencesManager> serviceProvider;

  public MessagesProvider_Factory(MessagesModule module, Provider<AccountRepository> clientProvider,
      Provider<AppSchedulers> configProvider, Provider<PreferencesManager> serviceProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MessagesPresenter get() {
    // All three providers are resolved on every call, in the order repository, schedulers,
    // preferences, with no caching at this level.
    return provideMessages(module, clientProvider.get(), configProvider.get(), serviceProvider.get());
  }

  public static MessagesProvider_Factory create(MessagesModule module,
      Provider<AccountRepository> clientProvider, Provider<AppSchedulers> configProvider,
      Provider<PreferencesManager> serviceProvider) {
    return new MessagesProvider_Factory(module, clientProvider, configProvider, serviceProvider);
  }

  public static MessagesPresenter provideMessages(MessagesModule instance,
      AccountRepository repository, AppSchedulers config, PreferencesManager service) {
    // A null result from the module throws a NullPointerException carrying this message, so
    // injection never receives a null presenter.
    return Preconditions.checkNotNull(instance.provideMessagesPresenter(repository, config, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
