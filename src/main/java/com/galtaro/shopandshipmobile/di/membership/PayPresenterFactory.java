/*
 * Produces PaymentPresenter instances for the flex plan payment screen by passing an account
 * repository, schedulers and a session holder to FlexPlanPayModule.providePresenter. The factory
 * stores only the module and the three providers. Each get() resolves all three providers and
 * creates a new presenter; FlexPlanPayComponent wraps this factory in DoubleCheck, so that
 * component sees only one presenter.
 */
package com.galtaro.shopandshipmobile.di.membership;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.membership.pay.PaymentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PayPresenterFactory implements Factory<PaymentPresenter> {
  private final FlexPlanPayModule flexPlanPayModule;

  private final Provider<AccountRepository> accountRepositoryProvider;

  private final Provider<AppSchedulers> appSchedulersProvider;

  private final Provider<SessionHolder> sessionHolderProvider;

  public PayPresenterFactory(FlexPlanPayModule flexPlanPayModule,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<SessionHolder> sessionHolderProvider) {
    this.flexPlanPayModule = flexPlanPayModule;
    this.accountRepositoryProvider = accountRepositoryProvider;
    this.appSchedulersProvider = appSchedulersProvider;
    this.sessionHolderProvider = sessionHolderProvider;
  }

  /**
   * Equivalent to the constructor; the provider order here must match the one FlexPlanPayComponent
   * passes in.
   */
  public static PayPresenterFactory create(FlexPlanPayModule flexPlanPayModule,
      Provider<AccountRepository> accountRepositoryProvider,
      Provider<AppSchedulers> appSchedulersProvider,
      Provider<SessionHolder> sessionHolderProvider) {
    return new PayPresenterFactory(flexPlanPayModule, accountRepositoryProvider, appSchedulersProvider, sessionHolderProvider);
  }

  /**
   * Static route that skips the providers. A null from providePresenter raises
   * NullPointerException with the message given.
   */
  public static PaymentPresenter providePayPresenter(FlexPlanPayModule instance,
      AccountRepository accountRepository, AppSchedulers appSchedulers,
      SessionHolder sessionHolder) {
    return Preconditions.checkNotNull(instance.providePresenter(accountRepository, appSchedulers, sessionHolder), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public PaymentPresenter get() {
    // Providers are asked in argument order, repository first; an exception from one leaves the
    // others uncalled.
    return providePayPresenter(flexPlanPayModule, accountRepositoryProvider.get(), appSchedulersProvider.get(), sessionHolderProvider.get());
  }
}
