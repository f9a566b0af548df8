package com.galtaro.shopandshipmobile.articles;

import android.content.Context;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;

import f.b.f_2;

public final class NetworkModuleFactory implements f.b.c_2<ArticlesRepository> {
  private final ArticlesRepositoryFactory module;

  private final i.a.a<Context> firstProvider;

  private final i.a.a<CurrentCountryProvider> secondProvider;

  public NetworkModuleFactory(ArticlesRepositoryFactory module,
      i.a.a<Context> firstProvider, i.a.a<CurrentCountryProvider> secondProvider) {
    this.module = module;
    this.firstProvider = firstProvider;
    this.secondProvider = secondProvider;
  }

  public static NetworkModuleFactory create(ArticlesRepositoryFactory module,
      i.a.a<Context> firstProvider, i.a.a<CurrentCountryProvider> secondProvider) {
    return new NetworkModuleFactory(module, firstProvider, secondProvider);
  }

  /**
   * Usable without a factory instance. The repository passes through f_2.c, with a message about
   * null, before it is returned.
   */
  public static ArticlesRepository proxyProvideNetwork(ArticlesRepositoryFactory instance,
      Context first, CurrentCountryProvider second) {
    ArticlesRepository repository = instance.createRepository( first, second);
    f_2.c(repository, "Cannot return null from a non-@Nullable @Provides method");
    return repository;
  }

  @Override
  public ArticlesRepository get() {
    // Both providers are queried on every get() and nothing is cached, so createRepository runs
    // again for each call.
    return proxyProvideNetwork(module, firstProvider.get(), secondProvider.get());
  }
}
