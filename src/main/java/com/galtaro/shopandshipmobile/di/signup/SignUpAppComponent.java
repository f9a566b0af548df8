/*
 * Exposes sign-up dependencies to other components rather than injecting a screen.
 * citiesDataSource() returns a SignUpListener that SignupRepositoryFactory builds from a
 * SignUpCitiesDataModule, the repository and the schedulers. The remaining accessors forward
 * straight to the stored AppComponent with a null check. The listener provider is memoized, so
 * every caller of citiesDataSource() on one instance shares one SignUpListener, whereas the other
 * accessors query the AppComponent on each call.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignUpAppComponent implements SignUpDependencies {
  private Provider<SignUpListener> signUpInteractorProvider;

  private Provider<AppSchedulers> sessionProvider;

  private Provider<AccountRepository> clientProvider;

  /**
   * Kept as a field because the forwarding accessors below read it after construction, long after
   * initialize() has run.
   */
  private final AppComponent appComponent;

  private SignUpAppComponent(SignUpCitiesDataModule formDataModuleParam,
      AppComponent appComponentParam) {
    this.appComponent = appComponentParam;
    initialize(formDataModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SignUpCitiesDataModule formDataModuleParam,
      final AppComponent appComponentParam) {
    this.clientProvider = new ClientProvider(appComponentParam);
    this.sessionProvider = new SessionProvider(appComponentParam);
    this.signUpInteractorProvider = DoubleCheck.provider(SignupRepositoryFactory.create(formDataModuleParam, clientProvider, sessionProvider));
  }

  @Override
  public SignUpListener citiesDataSource() {
    // SignUpFormComponent's SignUpProvider calls this, so every form component built on the same
    // SignUpAppComponent receives the same cached listener.
    return signUpInteractorProvider.get();
  }

  public static final class Builder {
    private SignUpCitiesDataModule formDataModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public SignUpDependencies build() {
      // The builder has no setter for the module, so this branch always runs and a fresh default
      // SignUpCitiesDataModule is used; only the AppComponent is required.
      if (formDataModule == null) {
        this.formDataModule = new SignUpCitiesDataModule();
      }
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SignUpAppComponent(formDataModule, appComponent);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }

  @Override
  public ShipmentsSource snsCountriesDataSource() {
    // Forwards getAccountService() under the name snsCountriesDataSource; nothing is cached, so
    // each call queries the AppComponent again.
    return Preconditions.checkNotNull(appComponent.getAccountService(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AppSchedulers rxSchedulers() {
    // Bypasses the SessionProvider field, so callers get whatever getRxSchedulers() returns right
    // now, with null turned into NullPointerException.
    return Preconditions.checkNotNull(appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
  }

  @Override
  public AccountRepository repository() {
    return Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
  }

  private static class ClientProvider implements Provider<AccountRepository> {
    private final AppComponent component;

    ClientProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AccountRepository get() {
      return Preconditions.checkNotNull(component.getRepository(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class SessionProvider implements Provider<AppSchedulers> {
    private final AppComponent component;

    SessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppSchedulers get() {
      return Preconditions.checkNotNull(component.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
