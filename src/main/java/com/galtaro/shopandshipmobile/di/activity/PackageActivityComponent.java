/*
 * Builds and injects the presenter for PackageActivity from a PackageModule and an AppComponent,
 * both of which the builder requires. initialize wraps six AppComponent getters in Provider
 * classes and passes them, with the module, to PackageDetailsFactory.create. It wraps the result
 * in DoubleCheck, so each component makes one PackageDetailsPresenter. Every inject call hands
 * that presenter to PackageActivityInjector.injectDependency.
 */
package com.galtaro.shopandshipmobile.di.activity;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.charges.PackagesLoader;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity;
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivityInjector;
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageDetailsPresenter;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class PackageActivityComponent implements PackageComponent {
  /**
   * Each field is set once in initialize, and the class behind it, not its name, decides the
   * source. For example, packageMembersInjector holds a PackageInvoiceProvider that reads
   * getSessionHolder, and packageInvoiceProvider holds a PackageServiceProvider that reads
   * getPackagesDataSource.
   */
  private Provider<SessionHolder> packageMembersInjector;

  /**
   * The first get() runs PackageDetailsFactory, and later calls on this component return that same
   * PackageDetailsPresenter.
   */
  private Provider<PackageDetailsPresenter> packageActivityMembersInjector;

  private Provider<NicknameDataSource> packageDatabaseProvider;

  private Provider<SessionService> packageStatusProvider;

  private Provider<PackagesLoader> packageInvoiceProvider;

  private Provider<AccountRepository> packageCacheProvider;

  private Provider<AppSchedulers> packageSettingsProvider;

  private PackageActivityComponent(PackageModule packageModuleParam, AppComponent appComponentParam) {
    initialize(packageModuleParam, appComponentParam);
  }

  public static PackageActivityComponentBuilder builder() {
    return new PackageActivityComponentBuilder();
  }

  /**
   * The six providers are assigned before the factory call because their field values are its
   * arguments. The wrappers only hold the AppComponent reference, so no getter runs during
   * initialize.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final PackageModule packageModuleParam,
      final AppComponent appComponentParam) {
    this.packageInvoiceProvider = new PackageServiceProvider(appComponentParam);
    this.packageDatabaseProvider = new PackageDatabaseProvider(appComponentParam);
    this.packageCacheProvider = new PackageCacheProvider(appComponentParam);
    this.packageSettingsProvider = new PackageSettingsProvider(appComponentParam);
    this.packageStatusProvider = new PackageStatusProvider(appComponentParam);
    this.packageMembersInjector = new PackageInvoiceProvider(appComponentParam);
    this.packageActivityMembersInjector =
        DoubleCheck.provider(
            PackageDetailsFactory.create(
                packageModuleParam,
                packageInvoiceProvider,
                packageDatabaseProvider,
                packageCacheProvider,
                packageSettingsProvider,
                packageStatusProvider,
                packageMembersInjector));
  }

  @Override
  public void inject(PackageActivity activity) {
    injectPackageActivity(activity);
  }

  private PackageActivity injectPackageActivity(PackageActivity instance) {
    // The first call builds the presenter. Any exception from that construction surfaces here,
    // before injectDependency is reached.
    PackageActivityInjector.injectDependency(instance, packageActivityMembersInjector.get());
    return instance;
  }

  public static final class PackageActivityComponentBuilder {
    private PackageModule activityModule;

    private AppComponent appComponent;

    private PackageActivityComponentBuilder() {
    }

    /**
     * There is no default module: build() throws IllegalStateException from
     * checkBuilderRequirement if activityModule(...) was never called, and likewise for
     * appComponent. Each successful call creates a separate component with its own presenter.
     */
    public PackageComponent build() {
      checkBuilderRequirement(activityModule, PackageModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new PackageActivityComponent(activityModule, appComponent);
    }

    public PackageActivityComponentBuilder activityModule(PackageModule activityModule) {
      // A null argument fails at once with NullPointerException, and a second call replaces the
      // earlier module.
      this.activityModule = checkNotNull(activityModule);
      return this;
    }

    public PackageActivityComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each nested provider calls its AppComponent getter on every get(), with no caching of its own.
   * It turns a null result into a NullPointerException carrying the message below.
   */
  private static class PackageStatusProvider implements Provider<SessionService> {
    private final AppComponent appComponent;

    PackageStatusProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionService get() {
      return checkNotNull(appComponent.getSessionManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PackageDatabaseProvider implements Provider<NicknameDataSource> {
    private final AppComponent appComponent;

    PackageDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NicknameDataSource get() {
      return checkNotNull(appComponent.getDatabaseManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PackageSettingsProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    PackageSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PackageInvoiceProvider implements Provider<SessionHolder> {
    private final AppComponent appComponent;

    PackageInvoiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public SessionHolder get() {
      return checkNotNull(appComponent.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PackageCacheProvider implements Provider<AccountRepository> {
    private final AppComponent appComponent;

    PackageCacheProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AccountRepository get() {
      return checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PackageServiceProvider implements Provider<PackagesLoader> {
    private final AppComponent appComponent;

    PackageServiceProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public PackagesLoader get() {
      // Supplies the PackagesLoader that initialize passes first to PackageDetailsFactory.create,
      // through the packageInvoiceProvider field.
      return checkNotNull(appComponent.getPackagesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
