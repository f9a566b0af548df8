/*
 * Injects the address step's presenter, building it from a SignUpCitiesModule and the
 * SignUpListener exposed by a SignUpDependencies instance such as SignUpAppComponent.
 * SignUpProvider pulls the listener through citiesDataSource(), and AddressPresenterFactory
 * combines it with the module. DoubleCheck keeps one AddressPresenter per component, and
 * SignUpFormMembers hands it to the AddressFragment during inject().
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;
import com.galtaro.shopandshipmobile.ui.signup.address.AddressFragment;
import com.galtaro.shopandshipmobile.ui.signup.address.AddressPresenter;
import com.galtaro.shopandshipmobile.ui.signup.address.SignUpFormMembers;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignUpFormComponent implements SignUpCitiesInjector {
  private Provider<AddressPresenter> formPresenterProvider;

  /**
   * Each get() calls citiesDataSource() on the dependencies; when those are a SignUpAppComponent,
   * the call returns its cached listener.
   */
  private Provider<SignUpListener> signUpProvider;

  private SignUpFormComponent(SignUpCitiesModule formModuleParam,
      SignUpDependencies appDependenciesParam) {

    initialize(formModuleParam, appDependenciesParam);

  }

  public static AddressComponentBuilder builder() {
    return new AddressComponentBuilder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SignUpCitiesModule formModuleParam,
      final SignUpDependencies appDependenciesParam) {
    this.signUpProvider = new SignUpProvider(appDependenciesParam);
    this.formPresenterProvider = DoubleCheck.provider(AddressPresenterFactory.create(formModuleParam, signUpProvider));
  }

  @Override
  public void inject(AddressFragment injectionTarget) {
    injectForm(injectionTarget);
  }

  private AddressFragment injectForm(AddressFragment instance) {
    // The presenter is created lazily on this first injection and reused by later ones on the same
    // component.
    SignUpFormMembers.injectMembers(instance, formPresenterProvider.get());
    return instance;
  }

  public static final class AddressComponentBuilder {
    private SignUpCitiesModule formModule;

    private SignUpDependencies appDependencies;

    private AddressComponentBuilder() {
    }

    public SignUpCitiesInjector build() {
      // Both the module and the dependencies are required; a missing one throws
      // IllegalStateException at build().
      Preconditions.checkBuilderRequirement(formModule, SignUpCitiesModule.class);
      Preconditions.checkBuilderRequirement(appDependencies, SignUpDependencies.class);
      return new SignUpFormComponent(formModule, appDependencies);
    }

    public AddressComponentBuilder setFormModule(SignUpCitiesModule formModule) {
      this.formModule = Preconditions.checkNotNull(formModule);
      return this;
    }

    public AddressComponentBuilder setAppDependencies(SignUpDependencies appDependencies) {
      this.appDependencies = Preconditions.checkNotNull(appDependencies);
      return this;
    }
  }

  private static class SignUpProvider implements Provider<SignUpListener> {
    private final SignUpDependencies component;

    SignUpProvider(SignUpDependencies component) {
      this.component = component;
    }

    @Override
    public SignUpListener get() {
      // A null listener from the dependencies throws NullPointerException here instead of reaching
      // the presenter.
      return Preconditions.checkNotNull(component.citiesDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
