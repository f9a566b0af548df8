/*
 * Builds package details presenters from six dependencies: a package loader, a nickname source, an
 * account repository, schedulers, a session service and a session holder. The factory only stores
 * the module and the providers. get() pulls one value from each provider and routes them through
 * the static providePackageDetails, which calls the module and checks the result for null. The
 * argument order starts with the package loader, so every call site must follow the module
 * method's own order.
 */
package com.galtaro.shopandshipmobile.di.activity;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageDetailsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies a PackageDetailsPresenter through PackageModule.providePackageDetailsPresenter. There is no
 * caching here: each get() asks every provider and the module again, giving a new presenter per
 * call unless wrapped.
 */
public final class PackageDetailsFactory implements Factory<PackageDetailsPresenter> {
  /**
   * Reused across calls; presenter construction itself happens in its
   * providePackageDetailsPresenter.
   */
  private final PackageModule packageModule;

  private final Provider<PackagesLoader> packagesLoaderProvider;

  private final Provider<NicknameDataSource> nicknameDataSourceProvider;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<SessionService> sessionServiceProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  /**
   * Only assigns fields; none of the providers is touched until get().
   */
  public PackageDetailsFactory(
      PackageModule packageModule,
      Provider<PackagesLoader> packagesLoaderProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<SessionService> sessionServiceProvider,
      Provider<SessionHolder> sessionHolderProvider) {
    this.packageModule = packageModule;
    this.packagesLoaderProvider = packagesLoaderProvider;
    this.nicknameDataSourceProvider = nicknameDataSourceProvider;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.sessionServiceProvider = sessionServiceProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  /**
   * Same as the constructor, with an identical parameter order.
   */
  public static PackageDetailsFactory create(
      PackageModule packageModule,
      Provider<PackagesLoader> packagesLoaderProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<SessionService> sessionServiceProvider,
      Provider<SessionHolder> sessionHolderProvider) {
    return new PackageDetailsFactory(packageModule, packagesLoaderProvider, nicknameDataSourceProvider, accountRepositoryProvider, appSchedulersProvider, sessionServiceProvider, sessionHolderProvider);
  }

  /**
   * Callable without a factory when the dependencies are already resolved. The six parameters all
   * differ in type, so a reordered call fails to compile rather than misrouting a value.
   */
  public static PackageDetailsPresenter providePackageDetails(
      PackageModule instance,
      PackagesLoader packageLoader,
      NicknameDataSource nicknameDataSource,
      AccountRepository accountRepository,
      AppSchedulers appSchedulers,
      SessionService sessionService,
      SessionHolder sessionHolder) {
    // A null from the module becomes a NullPointerException with this message.
    return Preconditions.checkNotNull(instance.providePackageDetailsPresenter(packageLoader, nicknameDataSource, accountRepository, appSchedulers, sessionService, sessionHolder), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PackageDetailsPresenter get() {
    // Providers are queried left to right, package loader first and session holder last. If any
    // get() throws, the later ones are skipped and no presenter is produced.
    return providePackageDetails(packageModule, packagesLoaderProvider.get(), nicknameDataSourceProvider.get(), accountRepositoryProvider.get(), appSchedulersProvider.get(), sessionServiceProvider.get(), sessionHolderProvider.get());
  }
}
