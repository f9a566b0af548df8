/*
 * Builds the object graph for the picker screen from a PickerModule and a SignUpDependencies
 * object, both mandatory. Four adapter providers read from SignUpDependencies. A
 * DoubleCheck-wrapped PickerPresenterFactory combines them into one PickerPresenter, which inject
 * hands to a PickerActivity through PickerActivityInjector. Nothing in SignUpDependencies is
 * queried until the presenter is first needed.
 */
package com.galtaro.shopandshipmobile.di.picker;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.signup.SignUpDependencies;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity;
import com.galtaro.shopandshipmobile.ui.picker.PickerActivityInjector;
import com.galtaro.shopandshipmobile.ui.picker.PickerPresenter;
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerPickerComponent implements PickerInjector {
  private Provider<AccountRepository> apiClientProvider;

  private Provider<PickerPresenter> pickerPresenterProvider;

  private Provider<AppSchedulers> sessionProvider;

  private Provider<SignUpListener> signupPresenterProvider;

  private Provider<ShipmentsSource> settingsProvider;

  public static Builder builder() {
    return new Builder();
  }

  private DaggerPickerComponent(PickerModule pickerModuleParam, final SignUpDependencies signUpDependenciesParam) {
    initialize(pickerModuleParam, signUpDependenciesParam);
  }

  /**
   * All four providers must exist before PickerPresenterFactory.create runs, because the factory
   * keeps the references it is given. Reordering these lines would pass nulls and fail at the
   * first injection.
   */
  private void initialize(final PickerModule pickerModuleParam,
      final SignUpDependencies signUpDependenciesParam) {
    this.apiClientProvider = new ApiClientProvider(signUpDependenciesParam);
    this.sessionProvider = new SessionProvider(signUpDependenciesParam);
    this.settingsProvider = new SettingsProvider(signUpDependenciesParam);
    this.signupPresenterProvider = new SignupPresenterProvider(signUpDependenciesParam);
    // The presenter is built once per component and then reused, so every PickerActivity injected
    // by the same component shares it.
    this.pickerPresenterProvider = DoubleCheck.provider(PickerPresenterFactory.create(pickerModuleParam, apiClientProvider, sessionProvider, settingsProvider, signupPresenterProvider));
  }

  @Override
  public void inject(PickerActivity activity) {
    injectActivity(activity);
  }

  private PickerActivity injectActivity(PickerActivity instance) {
    PickerActivityInjector.injectDependency(instance, pickerPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PickerModule module;

    /**
     * Holds the SignUpDependencies instance, which the constructor uses as the source for every
     * adapter provider.
     */
    private SignUpDependencies appComponent;

    private Builder() {
    }

    /**
     * Unlike the PayPal components, this builder creates no default module. Omitting either module
     * or appComponent makes checkBuilderRequirement throw IllegalStateException.
     */
    public PickerInjector build() {
      Preconditions.checkBuilderRequirement(module, PickerModule.class);
      Preconditions.checkBuilderRequirement(appComponent, SignUpDependencies.class);
      return new DaggerPickerComponent(module, appComponent);
    }

    public Builder module(PickerModule module) {
      this.module = Preconditions.checkNotNull(module);
      return this;
    }

    public Builder appComponent(SignUpDependencies appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  /**
   * Each adapter keeps the SignUpDependencies reference and calls one accessor per get(). The
   * value therefore comes from the dependencies object at the moment the presenter is created.
   */
  private static class ApiClientProvider implements Provider<AccountRepository> {
    private final SignUpDependencies dependencies;

    ApiClientProvider(SignUpDependencies dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public AccountRepository get() {
      return Preconditions.checkNotNull(dependencies.repository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<AppSchedulers> {
    private final SignUpDependencies dependencies;

    SessionProvider(SignUpDependencies dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(dependencies.rxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the ShipmentsSource returned by snsCountriesDataSource(), stored in the field named
   * settingsProvider.
   */
  private static class SettingsProvider implements Provider<ShipmentsSource> {
    private final SignUpDependencies dependencies;

    SettingsProvider(SignUpDependencies dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public ShipmentsSource get() {
      return Preconditions.checkNotNull(dependencies.snsCountriesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }

  /**
   * Supplies the SignUpListener returned by citiesDataSource(). Like the other adapters, it throws
   * NullPointerException when the accessor returns null.
   */
  private static class SignupPresenterProvider implements Provider<SignUpListener> {
    private final SignUpDependencies dependencies;

    SignupPresenterProvider(SignUpDependencies dependencies) {
      this.dependencies = dependencies;
    }

    @Override
    public SignUpListener get() {
      return Preconditions.checkNotNull(dependencies.citiesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
