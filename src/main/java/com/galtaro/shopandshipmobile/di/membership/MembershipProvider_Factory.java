package com.galtaro.shopandshipmobile.di.membership;

import com.galtaro.shopandshipmobile.data.profile.ProfileManager;
import com.galtaro.shopandshipmobile.data.repository.Repository;
import com.galtaro.shopandshipmobile.data.settings.UserPreferences;
import com.galtaro.shopandshipmobile.data.storage.StorageManager;
import com.galtaro.shopandshipmobile.rx.RxSchedulers;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds a MembershipPresenter from the module and five dependency providers. Nothing is cached
 * here, so every get() asks the module for a new presenter unless the caller wraps this factory
 * (for example in DoubleCheck).
 */
public final class MembershipProvider_Factory implements Factory<MembershipPresenter> {
  private final MembershipModule module;

  private final Provider<ProfileManager> profileProvider;

  private final Provider<Repository> clientProvider;

  private final Provider<StorageManager> storageProvider;

  private final Provider<UserPreferences> preferencesProvider;

  private final Provider<RxSchedulers> configProvider;

  public MembershipProvider_Factory(MembershipModule module,
      Provider<ProfileManager> profileProvider, Provider<Repository> clientProvider,
      Provider<StorageManager> storageProvider, Provider<UserPreferences> preferencesProvider,
      Provider<RxSchedulers> configProvider) {
    this.module = module;
    this.profileProvider = profileProvider;
    this.clientProvider = clientProvider;
    this.storageProvider = storageProvider;
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MembershipPresenter get() {
    // All five providers are queried on every call, in the order the module method takes its
    // parameters.
    return provideMembership(module, profileProvider.get(), clientProvider.get(), storageProvider.get(), preferencesProvider.get(), configProvider.get());
  }

  public static MembershipProvider_Factory create(MembershipModule module,
      Provider<ProfileManager> profileProvider, Provider<Repository> clientProvider,
      Provider<StorageManager> storageProvider, Provider<UserPreferences> preferencesProvider,
      Provider<RxSchedulers> configProvider) {
    return new MembershipProvider_Factory(module, profileProvider, clientProvider, storageProvider, preferencesProvider, configProvider);
  }

  /**
   * Static so a caller that already holds the dependencies can skip the providers. If the module
   * returns null, this throws NullPointerException instead of handing null on.
   */
  public static MembershipPresenter provideMembership(MembershipModule instance,
      ProfileManager profile, Repository repository,
      StorageManager storage, UserPreferences preferences, RxSchedulers config) {
    return Preconditions.checkNotNull(instance.provideMembershipPresenter(profile, repository, storage, preferences, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
