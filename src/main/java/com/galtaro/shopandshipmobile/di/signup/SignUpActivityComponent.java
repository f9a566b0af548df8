/*
 * Assembles the sign-up activity's presenter from a SignUpPresenterModule and five objects taken
 * from the AppComponent: repository, schedulers, SessionHolder, SessionService and PlansLoader.
 * Each nested provider forwards one AppComponent getter and null-checks the result.
 * SignupScreenFactory receives them together with the module, and DoubleCheck caches the result,
 * so the presenter is created once per component. Callers use builder(), set both the module and
 * the AppComponent, call build(), then call inject(SignUpActivity), which passes the presenter to
 * SignUpActivityMembers.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpActivity;
import com.galtaro.shopandshipmobile.ui.signup.SignUpActivityMembers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignUpActivityComponent implements SignUpInjector {
  /**
   * Memoized, so every inject() on the same component receives the same SignUpPresenter instance.
   */
  private Provider<SignUpPresenter> signUpPresenterProvider;

  private Provider<AccountRepository> clientProvider;

  private Provider<AppSchedulers> sessionProvider;

  private Provider<SessionHolder> settingsProvider;

  private Provider<PlansLoader> pricingProvider;

  private Provider<SessionService> preferencesProvider;

  private SignUpActivityComponent(SignUpPresenterModule signUpActivityModuleParam,
      AppComponent appComponentParam) {

    initialize(signUpActivityModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SignUpPresenterModule signUpActivityModuleParam,
      final AppComponent appComponentParam) {
    // The five delegating providers are created before the presenter provider, since the
    // SignupScreenFactory.create call below takes these fields' values as they are at that point.
    this.clientProvider = new ClientProvider(appComponentParam);
    this.sessionProvider = new SessionProvider(appComponentParam);
    this.settingsProvider = new SettingsProvider(appComponentParam);
    this.preferencesProvider = new PreferencesProvider(appComponentParam);
    this.pricingProvider = new PricingProvider(appComponentParam);
    // The SessionService provider is passed before the PlansLoader provider, the reverse of the
    // field declaration order above.
    this.signUpPresenterProvider = DoubleCheck.provider(SignupScreenFactory.create(signUpActivityModuleParam, clientProvider, sessionProvider, settingsProvider, preferencesProvider, pricingProvider));
  }

  @Override
  public void inject(SignUpActivity injectionTarget) {
    injectActivity(injectionTarget);
  }

  private SignUpActivity injectActivity(SignUpActivity instance) {
    // The presenter is created lazily on the first injection, and later injections reuse it.
    SignUpActivityMembers.injectMembers(instance, signUpPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SignUpPresenterModule signUpActivityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public SignUpInjector build() {
      // Either missing piece throws IllegalStateException; unlike SignUpAppComponent's builder,
      // this one creates no default module.
      Preconditions.checkBuilderRequirement(signUpActivityModule, SignUpPresenterModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SignUpActivityComponent(signUpActivityModule, appComponent);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    /**
     * Null is rejected immediately with NullPointerException, so build() only sees a non-null
     * module or none at all.
     */
    public Builder setSignUpActivityModule(SignUpPresenterModule signUpActivityModule) {
      this.signUpActivityModule = Preconditions.checkNotNull(signUpActivityModule);
      return this;
    }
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

  private static class SettingsProvider implements Provider<SessionHolder> {
    private final AppComponent component;

    SettingsProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SessionHolder get() {
      // getSessionHolder() is called again on every get(), so the AppComponent alone decides
      // whether the holder is shared.
      return Preconditions.checkNotNull(component.getSessionHolder(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PreferencesProvider implements Provider<SessionService> {
    private final AppComponent component;

    PreferencesProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public SessionService get() {
      return Preconditions.checkNotNull(component.getSessionManager(), "Cannot return null from a non-@Nullable component method");
    }
  }

  private static class PricingProvider implements Provider<PlansLoader> {
    private final AppComponent component;

    PricingProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public PlansLoader get() {
      // PricingProvider supplies the PlansLoader from getMembershipPlansDataSource(); a null
      // result throws NullPointerException.
      return Preconditions.checkNotNull(component.getMembershipPlansDataSource(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
