/*
 * Supplies a HomePresenterImpl on demand by asking the held OnBoardingPresenterModule for one
 * through provideOnBoardingPagerPresenter. A null from the module becomes a NullPointerException
 * instead of being handed back, and every get reaches the module again.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenterImpl;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ProvideOnboardingDataFactory implements Factory<HomePresenterImpl> {
  private final OnBoardingPresenterModule module;

  public ProvideOnboardingDataFactory(OnBoardingPresenterModule module) {
    this.module = module;
  }

  public static ProvideOnboardingDataFactory create(OnBoardingPresenterModule module) {
    return new ProvideOnboardingDataFactory(module);
  }

  /**
   * Static so a caller holding only the module can obtain the presenter without building a factory
   * first.
   */
  public static HomePresenterImpl proxyProvideOnboardingPager(OnBoardingPresenterModule instance) {
    return Preconditions.checkNotNull(
        instance.provideOnBoardingPagerPresenter(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public HomePresenterImpl get() {
    return proxyProvideOnboardingPager(module);
  }
}
