/*
 * Builds and injects the presenter for UnpaidPackagesActivity, and the builder requires both the
 * UnpaidPackagesModule and the AppComponent. initialize wraps getRxSchedulers and
 * getDatabaseManager in Provider classes and passes them, with the module, to
 * UnpaidFactory.create. It memoizes the result with DoubleCheck, so every inject call on one
 * component hands the same UnpaidPackagesPresenter to
 * UnpaidPackagesActivityInjector.injectDependency.
 */
package com.galtaro.shopandshipmobile.di.activity;

import static dagger.internal.Preconditions.checkBuilderRequirement;
import static dagger.internal.Preconditions.checkNotNull;

import com.galtaro.shopandshipmobile.data.database.NicknameDataSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesActivity;
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesActivityInjector;
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesPresenter;
import dagger.internal.DoubleCheck;
import javax.inject.Provider;

public final class UnpaidPackagesActivityComponent implements UnpaidPackagesComponent {
  private Provider<NicknameDataSource> unpaidDatabaseProvider;

  /**
   * The first get() builds the presenter through UnpaidFactory, and later calls return that same
   * object.
   */
  private Provider<UnpaidPackagesPresenter> unpaidMembersInjector;

  private Provider<AppSchedulers> unpaidSettingsProvider;

  private UnpaidPackagesActivityComponent(UnpaidPackagesModule unpaidPackagesModuleParam, AppComponent appComponentParam) {
    initialize(unpaidPackagesModuleParam, appComponentParam);
  }

  public static UnpaidPackagesActivityComponentBuilder builder() {
    return new UnpaidPackagesActivityComponentBuilder();
  }

  /**
   * Both providers are created before the factory call because their field values are passed to
   * it. Creating them calls no AppComponent getter.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final UnpaidPackagesModule unpaidPackagesModuleParam,
      final AppComponent appComponentParam) {
    this.unpaidSettingsProvider = new UnpaidSettingsProvider(appComponentParam);
    this.unpaidDatabaseProvider = new UnpaidDatabaseProvider(appComponentParam);
    this.unpaidMembersInjector =
        DoubleCheck.provider(
            UnpaidFactory.create(
                unpaidPackagesModuleParam,
                unpaidSettingsProvider,
                unpaidDatabaseProvider));
  }

  @Override
  public void inject(UnpaidPackagesActivity activity) {
    injectUnpaidPackagesActivity(activity);
  }

  private UnpaidPackagesActivity injectUnpaidPackagesActivity(UnpaidPackagesActivity instance) {
    // Exceptions from building the presenter the first time surface here, before injectDependency
    // is called.
    UnpaidPackagesActivityInjector.injectDependency(instance, unpaidMembersInjector.get());
    return instance;
  }

  public static final class UnpaidPackagesActivityComponentBuilder {
    private UnpaidPackagesModule unpaidPackagesModule;

    private AppComponent appComponent;

    private UnpaidPackagesActivityComponentBuilder() {
    }

    /**
     * There is no default module: build() throws IllegalStateException via checkBuilderRequirement
     * unless unpaidPackagesActivityModule(...) was called, and the same holds for appComponent.
     * Each successful build yields a separate component and presenter.
     */
    public UnpaidPackagesComponent build() {
      checkBuilderRequirement(unpaidPackagesModule, UnpaidPackagesModule.class);
      checkBuilderRequirement(appComponent, AppComponent.class);
      return new UnpaidPackagesActivityComponent(unpaidPackagesModule, appComponent);
    }

    public UnpaidPackagesActivityComponentBuilder unpaidPackagesActivityModule(
        UnpaidPackagesModule unpaidPackagesModule) {
      // A null argument is rejected at once with NullPointerException instead of at build().
      this.unpaidPackagesModule = checkNotNull(unpaidPackagesModule);
      return this;
    }

    public UnpaidPackagesActivityComponentBuilder appComponent(AppComponent appComponent) {
      this.appComponent = checkNotNull(appComponent);
      return this;
    }
  }

  private static class UnpaidDatabaseProvider implements Provider<NicknameDataSource> {
    private final AppComponent appComponent;

    UnpaidDatabaseProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public NicknameDataSource get() {
      return checkNotNull(appComponent.getDatabaseManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Reads getRxSchedulers on each get() with no caching here, and turns a null result into a
   * NullPointerException with the message below.
   */
  private static class UnpaidSettingsProvider implements Provider<AppSchedulers> {
    private final AppComponent appComponent;

    UnpaidSettingsProvider(AppComponent appComponent) {
      this.appComponent = appComponent;
    }

    @Override
    public AppSchedulers get() {
      return checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
