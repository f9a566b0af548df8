/*
 * Produces unpaid packages presenters from a scheduler bundle and a nickname source. get() draws
 * one value from each of the two providers and passes them, with the module, to provideUnpaid,
 * which calls the module and fails at once on a null result.
 */
package com.galtaro.shopandshipmobile.di.activity;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Supplies an UnpaidPackagesPresenter from UnpaidPackagesModule.provideUnpaidPackagesPresenter. Only schedulers and
 * the nickname source are needed, and each get() builds a new presenter.
 */
public final class UnpaidFactory implements Factory<UnpaidPackagesPresenter> {
  /**
   * Reused for every call; its provideUnpaidPackagesPresenter decides how the presenter is
   * assembled.
   */
  private final UnpaidPackagesModule unpaidPackagesModule;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<NicknameDataSource> nicknameDataSourceProvider;

  public UnpaidFactory(UnpaidPackagesModule unpaidPackagesModule,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider) {
    this.unpaidPackagesModule = unpaidPackagesModule;
    this.appSchedulersProvider = appSchedulersProvider;
    this.nicknameDataSourceProvider = nicknameDataSourceProvider;
  }

  public static UnpaidFactory create(UnpaidPackagesModule unpaidPackagesModule,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<NicknameDataSource> nicknameDataSourceProvider) {
    return new UnpaidFactory(unpaidPackagesModule, appSchedulersProvider, nicknameDataSourceProvider);
  }

  /**
   * Can be used directly with resolved values. A null from the module makes checkNotNull throw
   * NullPointerException.
   */
  public static UnpaidPackagesPresenter provideUnpaid(UnpaidPackagesModule instance,
      AppSchedulers appSchedulers, NicknameDataSource nicknameDataSource) {
    return Preconditions.checkNotNull(instance.provideUnpaidPackagesPresenter(appSchedulers, nicknameDataSource), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public UnpaidPackagesPresenter get() {
    // Schedulers are resolved before the nickname source; if the first provider throws, the second
    // is never asked.
    return provideUnpaid(unpaidPackagesModule, appSchedulersProvider.get(), nicknameDataSourceProvider.get());
  }
}
