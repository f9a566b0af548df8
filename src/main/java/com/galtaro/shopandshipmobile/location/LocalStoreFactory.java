/*
 * Supplies a CurrentCountryProvider for dependency injection. get() takes a Context from
 * contextProvider and passes it, through the static proxyProvideStorage, to the module's
 * createCurrentCountryProvider. Nothing is cached, so each get() asks the module anew.
 */
package com.galtaro.shopandshipmobile.location;

import android.content.Context;

import dagger.internal.Preconditions;

public final class LocalStoreFactory implements dagger.internal.Factory<CurrentCountryProvider> {
  private final LocationServiceFactory module;

  private final javax.inject.Provider<Context> contextProvider;

  public LocalStoreFactory(LocationServiceFactory module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static LocalStoreFactory create(LocationServiceFactory module,
      javax.inject.Provider<Context> contextProvider) {
    return new LocalStoreFactory(module, contextProvider);
  }

  /**
   * Usable without a factory instance. The result passes through Preconditions.checkNotNull, with a message about null,
   * before it is returned.
   */
  public static CurrentCountryProvider proxyProvideStorage(LocationServiceFactory instance,
      Context context) {
    CurrentCountryProvider countryProvider = instance.createCurrentCountryProvider(context);
    // A null result from the module throws a NullPointerException with this message, so get()
    // never hands null to its caller.
    Preconditions.checkNotNull(countryProvider, "Cannot return null from a non-@Nullable @Provides method");
    return countryProvider;
  }

  @Override
  public CurrentCountryProvider get() {
    // A Context is fetched from contextProvider on every call, not once at construction.
    return proxyProvideStorage(module, contextProvider.get());
  }
}
