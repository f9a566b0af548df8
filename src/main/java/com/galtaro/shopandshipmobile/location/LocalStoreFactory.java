package com.galtaro.shopandshipmobile.location;

import android.content.Context;

import f.b.f_2;

public final class LocalStoreFactory implements f.b.c_2<CurrentCountryProvider> {
  private final LocationServiceFactory module;

  private final i.a.a<Context> contextProvider;

  public LocalStoreFactory(LocationServiceFactory module,
      i.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static LocalStoreFactory create(LocationServiceFactory module,
      i.a.a<Context> contextProvider) {
    return new LocalStoreFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. The result passes through f_2.c, with a message about null,
   * before it is returned.
   */
  public static CurrentCountryProvider proxyProvideStorage(LocationServiceFactory instance,
      Context context) {
    CurrentCountryProvider countryProvider = instance.createCurrentCountryProvider(context);
    f_2.c(countryProvider, "Cannot return null from a non-@Nullable @Provides method");
    return countryProvider;
  }

  @Override
  public CurrentCountryProvider get() {
    // A fresh Context is taken on every get(), and createCurrentCountryProvider runs again each
    // time.
    return proxyProvideStorage(module, contextProvider.get());
  }
}
