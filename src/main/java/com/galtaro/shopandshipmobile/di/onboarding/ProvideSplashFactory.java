/*
 * Supplies a SplashPresenter by gathering a SessionService, SessionHolder, AppSchedulers,
 * AccountRepository and LoginService from providers and handing them to
 * SplashModule.provideSplashPresenter. Construction only records the module and providers. get
 * resolves every provider once per call, in parameter order, and forwards the values to the static
 * proxy. The proxy rejects a null presenter with a NullPointerException, so injection never
 * receives null.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.login2.LoginService;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.splash.SplashPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ProvideSplashFactory implements Factory<SplashPresenter> {
  private final SplashModule module;

  private final Provider<SessionService> authProvider;

  private final Provider<SessionHolder> sessionProvider;

  /**
   * Supplies the AppSchedulers passed third to the module, between the session holder and the
   * repository.
   */
  private final Provider<AppSchedulers> settingsProvider;

  private final Provider<AccountRepository> repositoryProvider;

  private final Provider<LoginService> storeProvider;

  public ProvideSplashFactory(
      SplashModule module,
      Provider<SessionService> authProvider,
      Provider<SessionHolder> sessionProvider,
      Provider<AppSchedulers> settingsProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<LoginService> storeProvider) {
    this.module = module;
    this.authProvider = authProvider;
    this.sessionProvider = sessionProvider;
    this.settingsProvider = settingsProvider;
    this.repositoryProvider = repositoryProvider;
    this.storeProvider = storeProvider;
  }

  public static ProvideSplashFactory create(
      SplashModule module,
      Provider<SessionService> authProvider,
      Provider<SessionHolder> sessionProvider,
      Provider<AppSchedulers> settingsProvider,
      Provider<AccountRepository> repositoryProvider,
      Provider<LoginService> storeProvider) {
    return new ProvideSplashFactory(
        module, authProvider, sessionProvider, settingsProvider, repositoryProvider, storeProvider);
  }

  /**
   * Callers that already hold all five values can use this directly; the order auth, session,
   * schedulers, repository, service mirrors provideSplashPresenter.
   */
  public static SplashPresenter proxyProvideSplash(
      SplashModule instance,
      SessionService auth,
      SessionHolder session,
      AppSchedulers appSchedulers,
      AccountRepository repository,
      LoginService store) {

    return Preconditions.checkNotNull(
        instance.provideSplashPresenter(auth, session, appSchedulers, repository, store),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public SplashPresenter get() {
    // Every call re-reads all five providers, so a provider that is not scoped yields fresh
    // objects for each presenter built.
    return proxyProvideSplash(
        module,
        authProvider.get(),
        sessionProvider.get(),
        settingsProvider.get(),
        repositoryProvider.get(),
        storeProvider.get());
  }
}
