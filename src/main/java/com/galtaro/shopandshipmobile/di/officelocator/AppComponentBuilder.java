/*
 * Provides OfficeLocatorInjector instances whose presenter is produced lazily. The constructor
 * wraps a PresenterFactory in DoubleCheck. On the first inject call, that factory pulls four
 * values from AppComponent and passes them to OfficeLocatorModule.providePresenter. Later inject
 * calls on the same instance reuse the cached presenter. The Builder supplies a default module
 * when none was set and requires an AppComponent.
 */
package com.galtaro.shopandshipmobile.di.officelocator;

import android.content.Context;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorActivity;
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorActivityInjector;
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Injects OfficeLocatorActivity with an OfficeLocatorPresenter made by OfficeLocatorModule from the
 * app component's context, country detector, repository and schedulers. One presenter per
 * component instance.
 */
public final class AppComponentBuilder implements OfficeLocatorInjector {
  /**
   * The only state the component keeps. The module and AppComponent live inside the factory this
   * provider wraps.
   */
  private Provider<OfficeLocatorPresenter> presenterProvider;

  private AppComponentBuilder(OfficeLocatorModule moduleParam, AppComponent appComponentParam) {
    // Nothing is fetched from AppComponent here; dependencies are read only when the presenter is
    // first requested.
    this.presenterProvider = DoubleCheck.provider(new PresenterFactory(moduleParam, appComponentParam));
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(OfficeLocatorActivity activity) {
    OfficeLocatorActivityInjector.injectDependency(activity, presenterProvider.get());
  }

  public static final class Builder {
    private OfficeLocatorModule module;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * The module is optional and defaults to a new OfficeLocatorModule; the app component is
     * required.
     */
    public OfficeLocatorInjector build() {
      // Creates a default module only when none was set; a module passed through the module setter
      // is kept.
      if (module == null) {
        this.module = new OfficeLocatorModule();
      }
      // Throws IllegalStateException when appComponent was never set.
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new AppComponentBuilder(module, appComponent);
    }

    public Builder module(OfficeLocatorModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Holds the module and AppComponent so the four inputs can be read at the moment the presenter
   * is first needed.
   */
  private static final class PresenterFactory implements Factory<OfficeLocatorPresenter> {
    private final OfficeLocatorModule module;

    private final AppComponent appComponent;

    PresenterFactory(OfficeLocatorModule module, AppComponent appComponent) {
      this.module = module;
      this.appComponent = appComponent;
    }

    @Override
    public OfficeLocatorPresenter get() {
      // Each input is null-checked as soon as it is read, in this fixed order, so the first null
      // stops the build with NullPointerException before later getters run.
      Context context = Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method");
      CurrentCountryProvider countryDetector = Preconditions.checkNotNull(appComponent.getBillingDataSource(), "Cannot return null from a non-@Nullable component method");
      AccountRepository repository = Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
      AppSchedulers rxSchedulers = Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
      // The module receives the values in the order context, country detector, repository,
      // schedulers, and its result is checked for null too.
      return Preconditions.checkNotNull(module.providePresenter(context, countryDetector, repository, rxSchedulers),
          "Cannot return null from a non-@Nullable @Provides method");
    }
  }
}
