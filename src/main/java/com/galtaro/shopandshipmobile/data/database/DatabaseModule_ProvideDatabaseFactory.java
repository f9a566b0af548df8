/*
 * Supplies a NicknameDataSource for dependency injection. Each get() takes a Context from
 * contextProvider and passes it, through the static proxyProvideDatabase, to the module's
 * createNicknameDataSource. Nothing is cached, so every call asks the module again.
 */
package com.galtaro.shopandshipmobile.data.database;

import android.content.Context;

public final class DatabaseModule_ProvideDatabaseFactory implements dagger.internal.Factory<NicknameDataSource> {
  private final NicknameProvider module;

  private final javax.inject.Provider<Context> contextProvider;

  public DatabaseModule_ProvideDatabaseFactory(NicknameProvider module,
      javax.inject.Provider<Context> contextProvider) {
    this.module = module;
    this.contextProvider = contextProvider;
  }

  public static DatabaseModule_ProvideDatabaseFactory create(NicknameProvider module,
      javax.inject.Provider<Context> contextProvider) {
    return new DatabaseModule_ProvideDatabaseFactory(module, contextProvider);
  }

  public static NicknameDataSource proxyProvideDatabase(NicknameProvider instance,
      Context context) {
    NicknameDataSource dataSource = instance.createNicknameDataSource(context);
    // A null data source fails here with a NullPointerException carrying this message rather than
    // reaching the caller.
    dagger.internal.Preconditions.checkNotNull(dataSource, "Cannot return null from a non-@Nullable @Provides method");
    return dataSource;
  }

  @Override
  public NicknameDataSource get() {
    return proxyProvideDatabase(module, contextProvider.get());
  }
}
