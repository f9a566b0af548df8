/*
 * Builds TransactionHistoryPresenter instances: get reads an AccountRepository and AppSchedulers
 * from its providers and hands them through provideTransactionHistory to the module's
 * providePresenter. Nothing is cached here, so each get makes a new presenter;
 * DaggerTransactionHistoryComponent wraps the factory in DoubleCheck to keep only one.
 */
package com.galtaro.shopandshipmobile.payment.di;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class TransactionHistoryFactory implements Factory<TransactionHistoryPresenter> {
  private final TransactionHistoryModule module;

  private final Provider<AccountRepository> configProvider;

  private final Provider<AppSchedulers> preferenceStoreProvider;

  public TransactionHistoryFactory(TransactionHistoryModule module,
      Provider<AccountRepository> configProvider, Provider<AppSchedulers> preferenceStoreProvider) {
    this.module = module;
    this.configProvider = configProvider;
    this.preferenceStoreProvider = preferenceStoreProvider;
  }

  @Override
  public TransactionHistoryPresenter get() {
    // Both providers are queried on every call, repository first, before the module runs.
    return provideTransactionHistory(module, configProvider.get(), preferenceStoreProvider.get());
  }

  public static TransactionHistoryFactory create(TransactionHistoryModule module,
      Provider<AccountRepository> configProvider, Provider<AppSchedulers> preferenceStoreProvider) {
    return new TransactionHistoryFactory(module, configProvider, preferenceStoreProvider);
  }

  public static TransactionHistoryPresenter provideTransactionHistory(TransactionHistoryModule instance,
      AccountRepository config, AppSchedulers preferenceStore) {
    // A null returned by the module raises a NullPointerException with this message instead of
    // passing null on.
    return Preconditions.checkNotNull(instance.providePresenter(config, preferenceStore), "Cannot return null from a non-@Nullable @Provides method");
  }
}
