/*
 * Produces an OnboardingView by passing a Context and a PreferencesManager, both taken from
 * providers at request time, into OnBoardingModule.providePresenter. The module and the two
 * providers are fixed at construction. get resolves both providers on each call, and a null result
 * from the module is turned into a NullPointerException.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import android.content.Context;

import com.galtaro.shopandshipmobile.preferences.PreferencesManager;
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideOnboardingViewFactory implements Factory<OnboardingView> {
  private final OnBoardingModule module;

  private final Provider<Context> contextProvider;

  private final Provider<PreferencesManager> prefsProvider;

  /**
   * Stores the providers unresolved, so the context and preferences are looked up only when a view
   * is requested.
   */
  public ProvideOnboardingViewFactory(
      OnBoardingModule module,
      Provider<Context> contextProvider,
      Provider<PreferencesManager> prefsProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
    this.prefsProvider = prefsProvider;
  }

  public static ProvideOnboardingViewFactory create(
      OnBoardingModule module,
      Provider<Context> contextProvider,
      Provider<PreferencesManager> prefsProvider) {
    return new ProvideOnboardingViewFactory(module, contextProvider, prefsProvider);
  }

  /**
   * Usable directly with already resolved arguments, bypassing the providers entirely.
   */
  public static OnboardingView proxyProvidePresenter(
      OnBoardingModule instance, Context context, PreferencesManager prefs) {
    return Preconditions.checkNotNull(
        instance.providePresenter(context, prefs),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OnboardingView get() {
    return proxyProvidePresenter(module, contextProvider.get(), prefsProvider.get());
  }
}
