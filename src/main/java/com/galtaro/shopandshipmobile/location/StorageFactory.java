package com.galtaro.shopandshipmobile.location;

import android.content.Context;

import f.b.f_2;

public final class StorageFactory implements f.b.c_2<CountryTimeZones> {
  private final LocationServiceFactory module;

  private final i.a.a<Context> contextProvider;

  public StorageFactory(LocationServiceFactory module,
      i.a.a<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(LocationServiceFactory module,
      i.a.a<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. The result passes through f_2.c, with a message about null,
   * before it is returned.
   */
  public static CountryTimeZones proxyProvideTimeZones(LocationServiceFactory instance,
      Context context) {
    CountryTimeZones timeZones = instance.createCountryTimeZones(context);
    f_2.c(timeZones, "Cannot return null from a non-@Nullable @Provides method");
    return timeZones;
  }

  @Override
  public CountryTimeZones get() {
    // A fresh Context is taken on every get(), and createCountryTimeZones runs again each time.
    return proxyProvideTimeZones(module, contextProvider.get());
  }
}
