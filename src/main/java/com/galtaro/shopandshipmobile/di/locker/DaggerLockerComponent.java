/*
 * Builds a LockerComponent whose inject call asks LockerModule for a presenter and passes it to
 * LockerActivityInjector. The Builder collects the module and a SignUpDependencies instance, build
 * checks that both were set, and the component keeps them as fields for its lifetime. Each inject
 * call reads the repository and the schedulers from SignUpDependencies again before the module
 * runs.
 */
package com.galtaro.shopandshipmobile.di.locker;

import com.galtaro.shopandshipmobile.di.signup.SignUpDependencies;
import com.galtaro.shopandshipmobile.ui.locker.LockerActivity;
import com.galtaro.shopandshipmobile.ui.locker.LockerActivityInjector;
import com.galtaro.shopandshipmobile.ui.locker.LockerPresenter;

import dagger.internal.Preconditions;

/**
 * Injects LockerActivity with a presenter built from LockerModule, the repository and the
 * schedulers of SignUpDependencies. Unscoped: every inject builds a new presenter.
 */
public final class DaggerLockerComponent implements LockerComponent {
  private final LockerModule lockerModule;

  private final SignUpDependencies userComponent;

  /**
   * Only Builder.build calls this, after both requirement checks pass, so neither field is ever
   * null.
   */
  private DaggerLockerComponent(LockerModule lockerModuleParam, SignUpDependencies userComponentParam) {
    this.lockerModule = lockerModuleParam;
    this.userComponent = userComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  private LockerPresenter lockerPresenter() {
    return Preconditions.checkNotNull(lockerModule.provideLockerPresenter(
        Preconditions.checkNotNull(userComponent.repository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(userComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public void inject(LockerActivity activity) {
    // The presenter is made just for this call and the component keeps no reference to it, so
    // calling inject twice builds two presenters.
    LockerActivityInjector.injectDependency(activity, lockerPresenter());
  }

  public static final class Builder {
    private LockerModule lockerModule;

    private SignUpDependencies userComponent;

    private Builder() {
    }

    /**
     * Both the module and the user component are required. Missing either one throws
     * IllegalStateException.
     */
    public LockerComponent build() {
      Preconditions.checkBuilderRequirement(lockerModule, LockerModule.class);
      Preconditions.checkBuilderRequirement(userComponent, SignUpDependencies.class);
      return new DaggerLockerComponent(lockerModule, userComponent);
    }

    public Builder lockerModule(LockerModule lockerModule) {
      // A null argument throws NullPointerException here at once, so build only has to detect a
      // setter that was never called.
      this.lockerModule = Preconditions.checkNotNull(lockerModule);
      return this;
    }

    public Builder userComponent(SignUpDependencies userComponent) {
      this.userComponent = Preconditions.checkNotNull(userComponent);
      return this;
    }
  }
}
