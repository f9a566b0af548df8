/*
 * Produces PackageHistoryPresenter instances for injection by handing an account repository,
 * schedulers and a nickname source to the history module. The constructor and create only store
 * the module and the providers. get() resolves each provider and passes the values to the static
 * provideHistory, which calls the module and rejects a null result. No other state is held, so one
 * factory can serve any number of calls.
 */
package com.galtaro.shopandshipmobile.di.activity;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PackageHistoryPresenter from PackageHistoryModule.providePackageHistoryPresenter. Every get()
 * resolves the three providers anew and builds a new presenter.
 */
public final class HistoryFactory implements Factory<PackageHistoryPresenter> {
  /**
   * Reused unchanged for every get(); how the presenter is assembled is decided by its
   * providePackageHistoryPresenter.
   */
  private final PackageHistoryModule packageHistoryModule;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<NicknameDataSource> nicknameDataSourceProvider;

  public HistoryFactory(PackageHistoryModule packageHistoryModule,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider) {
    this.packageHistoryModule = packageHistoryModule;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.nicknameDataSourceProvider = nicknameDataSourceProvider;
  }

  /**
   * Equivalent to the constructor: it stores the providers without calling them, so nothing is
   * resolved until get().
   */
  public static HistoryFactory create(PackageHistoryModule packageHistoryModule,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider) {
    return new HistoryFactory(packageHistoryModule, accountRepositoryProvider, appSchedulersProvider, nicknameDataSourceProvider);
  }

  /**
   * Usable without a factory instance when the dependencies are already resolved. A null from the
   * module makes Preconditions.checkNotNull throw NullPointerException carrying the message shown,
   * instead of returning null to the injection site.
   */
  public static PackageHistoryPresenter provideHistory(PackageHistoryModule instance,
      AccountRepository accountRepository, AppSchedulers appSchedulers,
      NicknameDataSource nicknameDataSource) {
    return Preconditions.checkNotNull(instance.providePackageHistoryPresenter(accountRepository, appSchedulers, nicknameDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PackageHistoryPresenter get() {
    // Java evaluates arguments left to right, so the repository provider is asked first and the
    // nickname provider last. If an earlier get() throws, the later providers are not called and
    // no presenter is built.
    return provideHistory(packageHistoryModule, accountRepositoryProvider.get(), appSchedulersProvider.get(), nicknameDataSourceProvider.get());
  }
}
