/*
 * Builds W3WordsComponent instances that keep a W3WordsModule and a SignUpDependencies and make
 * the presenter on demand. Each inject call fetches the repository and schedulers, null-checks
 * them, passes them to the module, checks its result and assigns it to the activity's presenter
 * field. The Builder creates a default module when none was set.
 */
package com.galtaro.shopandshipmobile.di.w3words;

import com.galtaro.shopandshipmobile.di.signup.SignUpDependencies;
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsActivity;
import com.galtaro.shopandshipmobile.ui.w3words.W3WordsPresenter;

import dagger.internal.Preconditions;

/**
 * Injects W3WordsActivity with a presenter built from W3WordsModule, the repository and the
 * schedulers of SignUpDependencies. Unscoped: every inject builds a new presenter.
 */
public final class DaggerW3WordsComponent implements W3WordsComponent {
  private final W3WordsModule w3WordsModule;

  private final SignUpDependencies userComponent;

  /**
   * Only build calls this, after a module has been chosen and the user component checked, so
   * neither field is null.
   */
  private DaggerW3WordsComponent(W3WordsModule w3WordsModuleParam,
      SignUpDependencies userComponentParam) {
    this.w3WordsModule = w3WordsModuleParam;
    this.userComponent = userComponentParam;
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The repository is fetched and checked before the schedulers, so a null repository throws
   * before rxSchedulers is called.
   */
  private W3WordsPresenter w3WordsPresenter() {
    return Preconditions.checkNotNull(w3WordsModule.provideW3WordsPresenter(
        Preconditions.checkNotNull(userComponent.repository(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(userComponent.rxSchedulers(), "Cannot return null from a non-@Nullable component method")),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public void inject(W3WordsActivity activity) {
    // A direct field write: a second inject into the same activity replaces its presenter with a
    // newly built one.
    activity.presenter = w3WordsPresenter();
  }

  public static final class Builder {
    private W3WordsModule w3WordsModule;

    private SignUpDependencies userComponent;

    private Builder() {
    }

    /**
     * The module defaults to a new instance; the user component is required.
     */
    public W3WordsComponent build() {
      if (w3WordsModule == null) {
        this.w3WordsModule = new W3WordsModule();
      }
      // Throws IllegalStateException when userComponent was never called; the module has already
      // been defaulted above.
      Preconditions.checkBuilderRequirement(userComponent, SignUpDependencies.class);
      return new DaggerW3WordsComponent(w3WordsModule, userComponent);
    }

    public Builder w3WordsModule(W3WordsModule w3WordsModule) {
      this.w3WordsModule = Preconditions.checkNotNull(w3WordsModule);
      return this;
    }

    public Builder userComponent(SignUpDependencies userComponent) {
      this.userComponent = Preconditions.checkNotNull(userComponent);
      return this;
    }
  }
}
