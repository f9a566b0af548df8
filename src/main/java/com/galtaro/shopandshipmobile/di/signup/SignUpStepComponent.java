/*
 * Injects the credit card step's presenter, which depends only on a SignUpDetailsModule and the
 * AppSchedulers from an AppComponent. SessionProvider fetches the schedulers, and
 * TaskPresenterFactory combines them with the module. DoubleCheck caches the resulting
 * CreditCardPresenter, so repeated inject() calls on one component share it.
 * OtpVerificationMembers places it into the CreditCardFragment.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragment;
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardPresenter;
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.OtpVerificationMembers;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignUpStepComponent implements SignUpDetailsInjector {
  private Provider<CreditCardPresenter> stepPresenterProvider;

  private Provider<AppSchedulers> sessionProvider;

  private SignUpStepComponent(SignUpDetailsModule taskModuleParam,
      AppComponent appComponentParam) {

    initialize(taskModuleParam, appComponentParam);

  }

  public static Builder builder() {
    return new Builder();
  }

  @SuppressWarnings("unchecked")
  private void initialize(final SignUpDetailsModule taskModuleParam,
      final AppComponent appComponentParam) {
    // Must be set before the next line, which passes this field's current value to
    // TaskPresenterFactory.
    this.sessionProvider = new SessionProvider(appComponentParam);
    this.stepPresenterProvider = DoubleCheck.provider(TaskPresenterFactory.create(taskModuleParam, sessionProvider));
  }

  @Override
  public void inject(CreditCardFragment injectionTarget) {
    injectStep(injectionTarget);
  }

  private CreditCardFragment injectStep(CreditCardFragment instance) {
    // The first call builds the presenter, and every later call hands the same instance to
    // OtpVerificationMembers.
    OtpVerificationMembers.injectMembers(instance, stepPresenterProvider.get());
    return instance;
  }

  public static final class Builder {
    private SignUpDetailsModule taskModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public SignUpDetailsInjector build() {
      // Both setters are mandatory; no default SignUpDetailsModule is created, so a missing one
      // throws IllegalStateException.
      Preconditions.checkBuilderRequirement(taskModule, SignUpDetailsModule.class);
      Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
      return new SignUpStepComponent(taskModule, appComponent);
    }

    public Builder setAppComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }

    public Builder setStepModule(SignUpDetailsModule taskModule) {
      this.taskModule = Preconditions.checkNotNull(taskModule);
      return this;
    }
  }

  private static class SessionProvider implements Provider<AppSchedulers> {
    private final AppComponent component;

    SessionProvider(AppComponent component) {
      this.component = component;
    }

    @Override
    public AppSchedulers get() {
      // Queried on every get(); a null from getRxSchedulers() throws NullPointerException.
      return Preconditions.checkNotNull(component.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }
  }
}
