package com.galtaro.shopandshipmobile.messages.di;

import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.data.repository.Repository;
import com.galtaro.shopandshipmobile.rx.RxSchedulers;
import com.galtaro.shopandshipmobile.ui.messages.MessagesPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Unscoped factory for MessagesPresenter. Every get() calls the module again, so any caching is up
 * to the wrapper (DoubleCheck in DaggerMessagesComponent).
 */
public final class MessagesProvider_Factory implements Factory<MessagesPresenter> {
  private final MessagesModule module;

  private final Provider<Repository> clientProvider;

  private final Provider<RxSchedulers> configProvider;

  private final Provider<PreferencesManager> serviceProvider;

  public MessagesProvider_Factory(MessagesModule module, Provider<Repository> clientProvider,
      Provider<RxSchedulers> configProvider, Provider<PreferencesManager> serviceProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.configProvider = configProvider;
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MessagesPresenter get() {
    // All three providers are queried on every call, before the module method runs.
    return provideMessages(module, clientProvider.get(), configProvider.get(), serviceProvider.get());
  }

  public static MessagesProvider_Factory create(MessagesModule module,
      Provider<Repository> clientProvider, Provider<RxSchedulers> configProvider,
      Provider<PreferencesManager> serviceProvider) {
    return new MessagesProvider_Factory(module, clientProvider, configProvider, serviceProvider);
  }

  /**
   * Static entry point that takes ready dependencies. A null presenter from the module throws
   * NullPointerException.
   */
  public static MessagesPresenter provideMessages(MessagesModule instance,
      Repository repository, RxSchedulers config, PreferencesManager service) {
    return Preconditions.checkNotNull(instance.provideMessagesPresenter(repository, config, service), "Cannot return null from a non-@Nullable @Provides method");
  }
}
