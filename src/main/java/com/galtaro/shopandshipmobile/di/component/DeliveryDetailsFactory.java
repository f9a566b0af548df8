/*
 * Supplies DeliveryDetailsPresenter to dependency injection. It keeps an AddressModule and four
 * providers: AccountRepository, AppSchedulers, ShipmentsSource and CurrentCountryProvider. On each
 * get it resolves the providers and passes them, with the module, to the static
 * provideDeliveryDetails. That method calls AddressModule.provideDeliveryDetailsPresenter and
 * rejects a null result. create simply forwards to the constructor with its arguments in the same
 * order.
 */
package com.galtaro.shopandshipmobile.di.component;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DeliveryDetailsFactory
    implements Factory<com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.DeliveryDetailsPresenter> {
  /**
   * Holds the AddressModule instance that builds the presenter, despite its field name. It is the
   * receiver of the module call in provideDeliveryDetails.
   */
  private final AddressModule component;

  private final Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider;

  private final Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider;

  private final Provider<com.galtaro.shopandshipmobile.shipments.ShipmentsSource> addressProvider;

  private final Provider<com.galtaro.shopandshipmobile.location.CurrentCountryProvider> paymentProvider;

  /**
   * The constructor parameter is named module but is stored in the field component. Providers are
   * kept unresolved until get.
   */
  public DeliveryDetailsFactory(
      AddressModule module,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> contactProvider,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> settingsProvider,
      Provider<com.galtaro.shopandshipmobile.shipments.ShipmentsSource> addressProvider,
      Provider<com.galtaro.shopandshipmobile.location.CurrentCountryProvider> paymentProvider) {
    this.component = module;
    this.contactProvider = contactProvider;
    this.settingsProvider = settingsProvider;
    this.addressProvider = addressProvider;
    this.paymentProvider = paymentProvider;
  }

  @Override
  public com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.DeliveryDetailsPresenter get() {
    // The four providers are resolved on each call, in the order the module method expects. A new
    // presenter is requested every time, because this factory stores no result.
    return provideDeliveryDetails(
        component,
        contactProvider.get(),
        settingsProvider.get(),
        addressProvider.get(),
        paymentProvider.get());
  }

  public static DeliveryDetailsFactory create(
      AddressModule module,
      Provider<com.galtaro.shopandshipmobile.mock.AccountRepository> accountRepository,
      Provider<com.galtaro.shopandshipmobile.schedulers.AppSchedulers> appSchedulers,
      Provider<com.galtaro.shopandshipmobile.shipments.ShipmentsSource> shipmentsSource,
      Provider<com.galtaro.shopandshipmobile.location.CurrentCountryProvider> currentCountryProvider) {
    // Argument order must match the constructor: repository, schedulers, shipments source, then
    // country provider. These land in contactProvider, settingsProvider, addressProvider and
    // paymentProvider.
    return new DeliveryDetailsFactory(
        module, accountRepository, appSchedulers, shipmentsSource, currentCountryProvider);
  }

  /** Proxies to {@link AddressModule#deliveryDetails(com.galtaro.shopandshipmobile.mock.AccountRepository, com.galtaro.shopandshipmobile.schedulers.AppSchedulers, com.galtaro.shopandshipmobile.shipments.ShipmentsSource, com.galtaro.shopandshipmobile.location.CurrentCountryProvider)} */
  public static com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.DeliveryDetailsPresenter provideDeliveryDetails(
      AddressModule instance,
      com.galtaro.shopandshipmobile.mock.AccountRepository contactRepository,
      com.galtaro.shopandshipmobile.schedulers.AppSchedulers settingsAppSchedulers,
      com.galtaro.shopandshipmobile.shipments.ShipmentsSource addressShipmentsSource,
      com.galtaro.shopandshipmobile.location.CurrentCountryProvider paymentCurrentCountryProvider) {
    // A null from provideDeliveryDetailsPresenter makes checkNotNull throw a NullPointerException
    // with this message.
    return Preconditions.checkNotNull(
        instance.provideDeliveryDetailsPresenter(contactRepository, settingsAppSchedulers, addressShipmentsSource, paymentCurrentCountryProvider),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
