/*
 * Supplies a CreditCardPresenter by taking a PaymentMethodsStore from its provider and passing it
 * to CreditCardListModule.provideCreditCardPresenter. get() caches nothing: each call fetches the
 * store again and asks the module for a new result, so any single-instance behavior has to come
 * from a wrapper such as DoubleCheck.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsStore;
import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class CreditCardListPresenterFactory implements Factory<CreditCardPresenter> {
  private final CreditCardListModule module;
  private final Provider<PaymentMethodsStore> sourceProvider;

  public CreditCardListPresenterFactory(CreditCardListModule module,
      Provider<PaymentMethodsStore> sourceProvider) {
    this.module = module;
    this.sourceProvider = sourceProvider;
  }

  public static CreditCardListPresenterFactory create(CreditCardListModule module,
      Provider<PaymentMethodsStore> sourceProvider) {
    return new CreditCardListPresenterFactory(module, sourceProvider);
  }

  public static CreditCardPresenter provideCreditCardListPresenter(CreditCardListModule module,
      PaymentMethodsStore source) {
    // If the module returns null, this throws a NullPointerException with this message, so callers
    // never receive null.
    return Preconditions.checkNotNull(module.provideCreditCardPresenter(source), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public CreditCardPresenter get() {
    return provideCreditCardListPresenter(module, sourceProvider.get());
  }
}
