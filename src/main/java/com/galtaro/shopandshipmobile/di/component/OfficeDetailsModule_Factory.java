/*
 * Adapts OfficeDetailsModule to the Factory interface. create() stores the module together with
 * the repository and scheduler providers. get() resolves both providers and passes them to the
 * static provideOfficeDetailsPresenter, which calls the module.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Builds an OfficeDetailsPresenter through the module on every get(); the office comes from the
 * module, the repository and schedulers from their providers.
 */
public final class OfficeDetailsModule_Factory implements Factory<OfficeDetailsPresenter> {
  private final OfficeDetailsModule module;
  private final Provider<AccountRepository> repositoryProvider;
  private final Provider<AppSchedulers> schedulersProvider;

  public OfficeDetailsModule_Factory(OfficeDetailsModule module,
      Provider<AccountRepository> repositoryProvider, Provider<AppSchedulers> schedulersProvider) {
    this.module = module;
    this.repositoryProvider = repositoryProvider;
    this.schedulersProvider = schedulersProvider;
  }

  /**
   * Static entry point; it only stores its arguments and resolves nothing yet.
   */
  public static OfficeDetailsModule_Factory create(OfficeDetailsModule module,
      Provider<AccountRepository> repositoryProvider, Provider<AppSchedulers> schedulersProvider) {
    return new OfficeDetailsModule_Factory(module, repositoryProvider, schedulersProvider);
  }

  /**
   * Lets a caller that already holds the dependencies build a presenter without a factory
   * instance. A null from the module throws NullPointerException.
   */
  public static OfficeDetailsPresenter provideOfficeDetailsPresenter(OfficeDetailsModule module,
      AccountRepository repository, AppSchedulers schedulers) {
    return Preconditions.checkNotNull(module.provideOfficeDetailsPresenter(repository, schedulers), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public OfficeDetailsPresenter get() {
    // Resolves both providers again on every call, so each presenter gets whatever those providers
    // return at that moment.
    return provideOfficeDetailsPresenter(module, repositoryProvider.get(), schedulersProvider.get());
  }
}
