/*
 * Creates a RateCalculatorPresenter on demand: get() reads one value from each of its four
 * providers and passes them, together with the module, to RateCalculatorModule.providePresenter.
 * DaggerRateCalculatorComponent builds this factory through create() and wraps it in DoubleCheck,
 * so there the presenter is made once. Used bare, every get() makes a new presenter and queries
 * each provider again.
 */
package com.galtaro.shopandshipmobile.ratecalculator.di;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class RateCalculatorPresenterFactory implements Factory<RateCalculatorPresenter> {
  private final RateCalculatorModule module;

  private final Provider<AccountRepository> clientProvider;

  private final Provider<AppSchedulers> sessionProvider;

  private final Provider<ShipmentsSource> pricingProvider;

  private final Provider<SessionHolder> settingsProvider;

  public RateCalculatorPresenterFactory(RateCalculatorModule module,
      Provider<AccountRepository> clientProvider, Provider<AppSchedulers> sessionProvider,
      Provider<ShipmentsSource> pricingProvider, Provider<SessionHolder> settingsProvider) {
    this.module = module;
    this.clientProvider = clientProvider;
    this.sessionProvider = sessionProvider;
    this.pricingProvider = pricingProvider;
    this.settingsProvider = settingsProvider;
  }

  public static RateCalculatorPresenterFactory create(RateCalculatorModule module,
      Provider<AccountRepository> clientProvider, Provider<AppSchedulers> sessionProvider,
      Provider<ShipmentsSource> pricingProvider, Provider<SessionHolder> settingsProvider) {
    return new RateCalculatorPresenterFactory(module, clientProvider, sessionProvider, pricingProvider, settingsProvider);
  }

  /**
   * Because it is static, callers with plain values can invoke the module directly; the parameters
   * follow the same order as the providers.
   */
  public static RateCalculatorPresenter provideRateCalculatorPresenter(
      RateCalculatorModule instance, AccountRepository repository, AppSchedulers rxschedulers,
      ShipmentsSource ratesRepository, SessionHolder session) {
    // A null from providePresenter throws NullPointerException with this message rather than
    // returning null to the caller.
    return Preconditions.checkNotNull(instance.providePresenter(repository, rxschedulers, ratesRepository, session), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public RateCalculatorPresenter get() {
    // Java evaluates arguments left to right, so each provider's get() runs before
    // providePresenter, and an exception from one of them skips the later providers and the module
    // call.
    return provideRateCalculatorPresenter(module, clientProvider.get(), sessionProvider.get(), pricingProvider.get(), settingsProvider.get());
  }
}
