/*
 * Supplies ArticlesRepository instances for dependency injection. The constructor and create()
 * only store the module and the two providers. Each get() pulls a Context and a
 * CurrentCountryProvider and passes them, through the static proxyProvideNetwork, to the module's
 * createRepository. The result is not cached here, so every get() asks the module again.
 */
package com.galtaro.shopandshipmobile.articles;

import android.content.Context;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;

import dagger.internal.Preconditions;

public final class NetworkModuleFactory implements dagger.internal.Factory<ArticlesRepository> {
  private final ArticlesRepositoryFactory module;

  private final javax.inject.Provider<Context> firstProvider;

  private final javax.inject.Provider<CurrentCountryProvider> secondProvider;

  public NetworkModuleFactory(ArticlesRepositoryFactory module,
      javax.inject.Provider<Context> firstProvider, javax.inject.Provider<CurrentCountryProvider> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static NetworkModuleFactory create(ArticlesRepositoryFactory module,
      javax.inject.Provider<Context> firstProvider, javax.inject.Provider<CurrentCountryProvider> secondProvider) {
    return new NetworkModuleFactory(module, firstProvider, secondProvider);
  }

  /**
   * Usable without a factory instance. The repository passes through Preconditions.checkNotNull, with a message about
   * null, before it is returned.
   */
  public static ArticlesRepository proxyProvideNetwork(ArticlesRepositoryFactory instance,
      Context first, CurrentCountryProvider second) {
    ArticlesRepository repository = instance.createRepository( first, second);
    // A null repository makes checkNotNull throw a NullPointerException, so get() never returns
    // null.
    Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public ArticlesRepository get() {
    // Arguments are evaluated left to right, so the Context is fetched before the country
    // provider.
    return proxyProvideNetwork(module, firstProvider.get(), secondProvider.get());
  }
}
