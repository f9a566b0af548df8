/*
 * Wires the sign-up payment screen: a Builder collects a PlanDetailsModule and an AppComponent,
 * build() checks that both are present, and the constructor turns them into providers.
 * SessionProvider and ClientProvider read AppSchedulers and AccountRepository from the
 * AppComponent each time they are asked. VerifyPresenterFactory combines those providers with the
 * module, and the result is cached. inject() then hands that single SignUpPaymentFragment
 * presenter to PhoneVerificationMembers.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PhoneVerificationMembers;
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.SignUpPaymentFragment;
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.SignUpPaymentPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProfileComponent implements PlanDetailsInjector {
  /**
   * Wrapped in DoubleCheck, so the presenter is built on the first get() and every later inject()
   * on this component receives the same instance.
   */
  private Provider<SignUpPaymentPresenter> phonePresenterProvider;

  private Provider<AppSchedulers> sessionProvider;

  private Provider<AccountRepository> clientProvider;

  private ProfileComponent(PlanDetailsModule profileModuleParam,
      AppComponent appComponentParam) {

    initialize(profileModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final PlanDetailsModule profileModuleParam,
      final AppComponent appComponentParam) {
    this.sessionProvider = new SessionProvider(appComponentParam);
    this.clientProvider = new ClientProvider(appComponentParam);
    this.phonePresenterProvider = DoubleCheck.provider(VerifyPresenterFactory.create(profileModuleParam, sessionProvider, clientProvider));
  }

  @Override
  public void inject(SignUpPaymentFragment injectionTarget) {
    injectFragment(injectionTarget);
  }

  private SignUpPaymentFragment injectFragment(SignUpPaymentFragment instance) {
    // The first get() here triggers presenter construction, so a failure in the module or
    // AppComponent surfaces at injection time, not at build().
    PhoneVerificationMembers.injectMembers(instance, phonePresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private PlanDetailsModule profileModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public PlanDetailsInjector build() {
      // A missing requirement throws IllegalStateException, so both setters must be called before
      // build(); no default module is created.
      Preconditions.checkBuilderRequirement(profileModule, PlanDetailsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new ProfileComponent(profileModule, appComponent);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      // checkNotNull rejects null right away, so a null argument fails at the setter rather than
      // at build().
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setProfileModule(PlanDetailsModule profileModule) {
      this.profileModule = Preconditions.checkNotNull(profileModule);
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
      // Queried on every get(); a null from the AppComponent throws NullPointerException with this
      // message instead of reaching the presenter.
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
