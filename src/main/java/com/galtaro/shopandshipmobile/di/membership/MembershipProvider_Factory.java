/*
 * Supplies a MembershipPresenter by passing five dependencies, each taken from its own Provider,
 * to MembershipModule.provideMembershipPresenter. The instance get() and the static
 * provideMembership share one path: get() resolves the providers and hands the values to
 * provideMembership, which makes the module call and rejects a null result. The factory keeps no
 * presenter of its own, so any reuse of the presenter has to come from whatever wraps this
 * factory.
 */
package com.galtaro.shopandshipmobile.di.membership;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.ui.membership.MembershipPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class MembershipProvider_Factory implements Factory<MembershipPresenter> {
  private final MembershipModule module;

  private final Provider<SessionHolder> profileProvider;

  private final Provider<AccountRepository> clientProvider;

  private final Provider<PlansLoader> storageProvider;

  private final Provider<PaymentMethodsStore> preferencesProvider;

  private final Provider<AppSchedulers> configProvider;

  /**
   * The providers are only stored here and none is invoked, so no dependency is resolved until
   * get() runs.
   */
  public MembershipProvider_Factory(MembershipModule module,
      Provider<SessionHolder> profileProvider, Provider<AccountRepository> clientProvider,
      Provider<PlansLoader> storageProvider, Provider<PaymentMethodsStore> preferencesProvider,
      Provider<AppSchedulers> configProvider) {
    this.module = module;
    this.profileProvider = profileProvider;
    this.clientProvider = clientProvider;
    this.storageProvider = storageProvider;
    this.preferencesProvider = preferencesProvider;
    this.configProvider = configProvider;
  }

  @Override
  public MembershipPresenter get() {
    // Every call resolves all five providers again, in the order session, account, plans, payment
    // methods, schedulers, and then asks the module for a new result.
    return provideMembership(module, profileProvider.get(), clientProvider.get(), storageProvider.get(), preferencesProvider.get(), configProvider.get());
  }

  public static MembershipProvider_Factory create(MembershipModule module,
      Provider<SessionHolder> profileProvider, Provider<AccountRepository> clientProvider,
      Provider<PlansLoader> storageProvider, Provider<PaymentMethodsStore> preferencesProvider,
      Provider<AppSchedulers> configProvider) {
    // Static entry point that does nothing beyond calling the constructor.
    return new MembershipProvider_Factory(module, profileProvider, clientProvider, storageProvider, preferencesProvider, configProvider);
  }

  public static MembershipPresenter provideMembership(MembershipModule instance,
      SessionHolder profile, AccountRepository repository,
      PlansLoader storage, PaymentMethodsStore preferences, AppSchedulers config) {
    // A null from the module makes checkNotNull throw a NullPointerException with this message, so
    // a null presenter is never handed on for injection.
    return Preconditions.checkNotNull(instance.provideMembershipPresenter(profile, repository, storage, preferences, config), "Cannot return null from a non-@Nullable @Provides method");
  }
}
