/*
 * Builds a LoginPresenter from OtpModule.provideOtpPresenter, feeding it an AccountRepository,
 * AppSchedulers, SessionHolder and LoginService pulled from four providers. Construction only
 * stores the module and providers, and nothing is resolved until get. Each get asks every provider
 * once and passes the results straight to the static proxy. A null presenter from the module
 * raises a NullPointerException rather than reaching the injection site.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.login2.LoginService;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideOnboardingItemFactory implements Factory<LoginPresenter> {
  private final OtpModule module;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<AppSchedulers> appProvider;

  private final Provider<SessionHolder> sessionProvider;

  private final Provider<LoginService> storeProvider;

  /**
   * Providers are kept rather than their values, so each dependency is fetched only at get time
   * and its own scoping decides whether instances are shared.
   */
  public ProvideOnboardingItemFactory(
      OtpModule module,
      Provider<AccountRepository> repositoryProvider,
      Provider<AppSchedulers> appProvider,
      Provider<SessionHolder> sessionProvider,
      Provider<LoginService> storeProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.appProvider = appProvider;
    this.sessionProvider = sessionProvider;
    this.storeProvider = storeProvider;
  }

  public static ProvideOnboardingItemFactory create(
      OtpModule module,
      Provider<AccountRepository> repositoryProvider,
      Provider<AppSchedulers> appProvider,
      Provider<SessionHolder> sessionProvider,
      Provider<LoginService> storeProvider) {
    return new ProvideOnboardingItemFactory(
        module, repositoryProvider, appProvider, sessionProvider, storeProvider);
  }

  /**
   * Argument order must match provideOtpPresenter: repository, schedulers, session holder, then
   * login service.
   */
  public static LoginPresenter proxyProvideOnboardingItem(
      OtpModule instance, AccountRepository repository, AppSchedulers appSchedulers, SessionHolder session, LoginService store) {

    return Preconditions.checkNotNull(
        instance.provideOtpPresenter(repository, appSchedulers, session, store),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public LoginPresenter get() {
    // Each get calls all four providers again, so unscoped dependencies come out new for every
    // presenter built.
    return proxyProvideOnboardingItem(module, repositoryProvider.get(),
        appProvider.get(),
        sessionProvider.get(),
        storeProvider.get());
  }
}
