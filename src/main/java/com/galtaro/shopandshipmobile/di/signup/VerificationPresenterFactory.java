/*
 * Produces a PlanSelectionPresenter by handing the schedulers from its provider to
 * SignUpPlanModule.providePresenter, and rejects a null result.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.plan.PlanSelectionPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VerificationPresenterFactory implements Factory<PlanSelectionPresenter> {
  private final SignUpPlanModule module;

  private final Provider<AppSchedulers> sessionProvider;

  public VerificationPresenterFactory(SignUpPlanModule module,
      Provider<AppSchedulers> sessionProvider) {
    this.module = module;
    this.sessionProvider = sessionProvider;
  }

  public static VerificationPresenterFactory create(SignUpPlanModule module,
      Provider<AppSchedulers> sessionProvider) {
    return new VerificationPresenterFactory(module, sessionProvider);
  }

  /**
   * Because it is static, it can be called with plain values and no factory; a null from the
   * module throws NullPointerException.
   */
  public static PlanSelectionPresenter providePresenter(SignUpPlanModule instance,
      AppSchedulers rxschedulers) {
    return Preconditions.checkNotNull(instance.providePresenter(rxschedulers), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PlanSelectionPresenter get() {
    // Nothing is cached here: each get() fetches schedulers and calls the module again, unless the
    // caller wraps this factory in DoubleCheck.
    return providePresenter(module, sessionProvider.get());
  }
}
