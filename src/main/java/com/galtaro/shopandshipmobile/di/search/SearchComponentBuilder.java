/*
 * Builds an OfficeAddressInjector that fills two members of a SearchFragment through
 * OfficeLocatorMapInjector. The component keeps the module and AppComponent but holds no presenter
 * itself. Each inject call therefore asks the module for a presenter again and reads the country
 * data source again.
 */
package com.galtaro.shopandshipmobile.di.search;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.di.officelocator.OfficeAddressInjector;
import com.galtaro.shopandshipmobile.di.officelocator.OfficeAddressModule;
import com.galtaro.shopandshipmobile.ui.officelocator.presenter.OfficeLocatorMapInjector;
import com.galtaro.shopandshipmobile.ui.officelocator.presenter.SearchFragment;
import dagger.internal.Preconditions;

/**
 * Injects the office search fragment: its presenter from OfficeAddressModule (bound to the host's
 * search data) and the country names (CountryTimeZones) from the app component.
 */
public final class SearchComponentBuilder implements OfficeAddressInjector {
  private final OfficeAddressModule officeAddressModule;

  private final AppComponent appComponent;

  /**
   * Only build calls this, after both requirement checks, so neither field is null.
   */
  private SearchComponentBuilder(OfficeAddressModule officeAddressModuleParam, AppComponent appComponentParam) {
    this.officeAddressModule = officeAddressModuleParam;
    this.appComponent = appComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  @Override
  public void inject(SearchFragment fragment) {
    // The presenter is injected first, then the location source. Both are null-checked, so a
    // NullPointerException at the presenter step leaves the location source unset.
    OfficeLocatorMapInjector.injectPresenter(fragment, Preconditions.checkNotNull(
        officeAddressModule.provideAddressPresenter(), "Cannot return null from a non-@Nullable @Provides method"));
    OfficeLocatorMapInjector.injectLocationSource(fragment, Preconditions.checkNotNull(
        appComponent.getCountryDataSource(), "Cannot return null from a non-@Nullable component method"));
  }

  public static final class Builder {
    private OfficeAddressModule officeAddressModule;

    private AppComponent appComponent;

    private Builder() {
    }

    /**
     * Both are required: the module carries the search data of the host activity.
     */
    public OfficeAddressInjector build() {
      // Each missing value throws IllegalStateException. Unlike the tutorial and terms builders,
      // no default module is created here.
      Preconditions.checkBuilderRequirement(officeAddressModule, OfficeAddressModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SearchComponentBuilder(officeAddressModule, appComponent);
    }

    public Builder officeAddressModule(OfficeAddressModule officeAddressModule) {
      this.officeAddressModule = Preconditions.checkNotNull(officeAddressModule);
      return this;
    }

    /**
     * Stores the AppComponent that inject later reads the country data source from. A null
     * argument throws at once.
     */
    public Builder userComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
