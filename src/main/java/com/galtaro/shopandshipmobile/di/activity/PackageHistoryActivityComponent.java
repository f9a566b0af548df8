/*
 * Builds and injects the presenter for PackageHistoryActivity. The builder takes an optional
 * PackageHistoryModule, created on demand, and a required AppComponent. initialize wraps
 * getRepository, getRxSchedulers and getDatabaseManager in Provider classes, passes them with the
 * module to HistoryFactory.create, and wraps the result in DoubleCheck. Each inject call passes
 * the single per-component PackageHistoryPresenter to
 * PackageHistoryActivityInjector.injectDependency.
 */
package com.galtaro.shopandshipmobile.di.activity;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryActivity;
import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryActivityInjector;
import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryPresenter;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class PackageHistoryActivityComponent implements PackageHistoryComponent {
  private Provider<AppSchedulers> historySettingsProvider;

  private Provider<NicknameDataSource> historyDatabaseProvider;

  /**
   * The first get() runs HistoryFactory, and later calls on this component return the same
   * PackageHistoryPresenter.
   */
  private Provider<PackageHistoryPresenter> historyMembersInjector;

  private Provider<AccountRepository> historyCacheProvider;

  private PackageHistoryActivityComponent(PackageHistoryModule packageHistoryModuleParam, AppComponent appComponentParam) {
    initialize(packageHistoryModuleParam, appComponentParam);
  }

  public static PackageHistoryActivityComponentBuilder builder() {
    return new PackageHistoryActivityComponentBuilder();
  }

  /**
   * The three providers must be assigned before HistoryFactory.create reads their fields.
   * Constructing them calls no AppComponent getter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final PackageHistoryModule packageHistoryModuleParam,
      final AppComponent appComponentParam) {
    this.historyCacheProvider = new HistoryCacheProvider(appComponentParam);
    this.historySettingsProvider = new HistorySettingsProvider(appComponentParam);
    this.historyDatabaseProvider = new HistoryDatabaseProvider(appComponentParam);
    this.historyMembersInjector =
        DoubleCheck.provider(
            HistoryFactory.create(
                packageHistoryModuleParam,
                historyCacheProvider,
                historySettingsProvider,
                historyDatabaseProvider));
  }

  @Override
  public void inject(PackageHistoryActivity activity) {
    injectPackageHistoryActivity(activity);
  }

  private PackageHistoryActivity injectPackageHistoryActivity(PackageHistoryActivity instance) {
    // Any exception raised while building the presenter on first use surfaces here, before
    // injectDependency runs.
    PackageHistoryActivityInjector.injectDependency(instance, historyMembersInjector.get());
    return instance;
  }

  public static final class PackageHistoryActivityComponentBuilder {
    private PackageHistoryModule packageHistoryModule;

    private AppComponent appComponent;

    private PackageHistoryActivityComponentBuilder() {
    }

    /**
     * Example: appComponent(x).build() alone succeeds because a new PackageHistoryModule is
     * created and kept in the builder, so later builds reuse it. Without appComponent, build()
     * throws IllegalStateException. Each build gives a separate component and presenter.
     */
    public PackageHistoryComponent build() {
      if (packageHistoryModule == null) {
        packageHistoryModule = new PackageHistoryModule();
      }
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new PackageHistoryActivityComponent(packageHistoryModule, appComponent);
    }

    /**
     * The module setter is named packageHistoryActivityModule. A null argument fails here with
     * NullPointerException, and a repeat call replaces the stored module.
     */
    public PackageHistoryActivityComponentBuilder packageHistoryActivityModule(
        PackageHistoryModule packageHistoryModule) {
      this.packageHistoryModule = checkNotNull(packageHistoryModule);
      return this;
    }

    public PackageHistoryActivityComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Every get() asks AppComponent again, and throws NullPointerException with the message below if
   * the getter returns null.
   */
  private static class HistoryDatabaseProvider implements Provider<NicknameDataSource> {
    private final AppComponent appComponent;

    HistoryDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NicknameDataSource get() {
      return checkNotNull(appComponent.getDatabaseManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HistoryCacheProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    HistoryCacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      return checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class HistorySettingsProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    HistorySettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
