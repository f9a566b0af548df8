/*
 * Adapts WelcomeModule as a Factory of WelcomePresenter: get forwards to the static proxy, which
 * calls provideWelcomePresenter and rejects a null result with a NullPointerException carrying the
 * fixed message. No state is held beyond the module reference.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.ui.onboarding.welcome.WelcomePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideOnboardingHelperFactory implements Factory<WelcomePresenter> {
  private final WelcomeModule module;

  public ProvideOnboardingHelperFactory(WelcomeModule module) {
    this.module = module;
  }

  public static ProvideOnboardingHelperFactory create(WelcomeModule module) {
    return new ProvideOnboardingHelperFactory(module);
  }

  /**
   * Each call reaches the module again; this class keeps no result of its own.
   */
  public static WelcomePresenter proxyProvideWelcomePresenter(WelcomeModule instance) {
    return Preconditions.checkNotNull(
        instance.provideWelcomePresenter(), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public WelcomePresenter get() {
    return proxyProvideWelcomePresenter(module);
  }
}
