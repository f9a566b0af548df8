/*
 * Supplies CountryTimeZones for dependency injection. get() fetches a Context from contextProvider
 * and passes it, through the static proxyProvideTimeZones, to the module's createCountryTimeZones.
 * The result is not stored, so every get() calls the module again.
 */
package com.galtaro.shopandshipmobile.location;

import android.content.Context;

import dagger.internal.Preconditions;

public final class StorageFactory implements dagger.internal.Factory<CountryTimeZones> {
  private final LocationServiceFactory module;

  private final javax.inject.Provider<Context> contextProvider;

  public StorageFactory(LocationServiceFactory module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static StorageFactory create(LocationServiceFactory module,
      javax.inject.Provider<Context> contextProvider) {
    return new StorageFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. The result passes through Preconditions.checkNotNull, with a message about null,
   * before it is returned.
   */
  public static CountryTimeZones proxyProvideTimeZones(LocationServiceFactory instance,
      Context context) {
    CountryTimeZones timeZones = instance.createCountryTimeZones(context);
    // A null from the module throws a NullPointerException carrying this message instead of being
    // returned.
    Preconditions.checkNotNull(timeZones, "Cannot return null from a non-@Nullable @Provides method");
    return timeZones;
  }

  @Override
  public CountryTimeZones get() {
    // The Context is requested fresh on each call, not captured when the factory is built.
    return proxyProvideTimeZones(module, contextProvider.get());
  }
}
