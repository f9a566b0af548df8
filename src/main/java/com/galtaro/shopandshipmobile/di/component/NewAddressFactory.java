/*
 * Makes NewAddressPresenter objects from an AddNewAddressModule and four providers. create and the
 * constructor store the inputs unchanged; each get reads every provider once and passes the values
 * to the static provideNewAddress. provideNewAddress calls the module's provideNewAddressPresenter
 * and rejects a null result. No presenter is cached here, so each get yields a new call to the
 * module.
 */
package com.galtaro.shopandshipmobile.di.component;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.NewAddressPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class NewAddressFactory implements Factory<NewAddressPresenter> {
    private final AddNewAddressModule newAddressModule;
    
    private final Provider<AccountRepository> profileProvider;
    
    private final Provider<AppSchedulers> serviceProvider;
    
    /**
     * Holds ShipmentsSource despite its name; it becomes the country argument of
     * provideNewAddress.
     */
    private final Provider<ShipmentsSource> countryProvider;
    
    /**
     * Holds CurrentCountryProvider despite its name; it becomes the last argument of
     * provideNewAddress.
     */
    private final Provider<CurrentCountryProvider> cityProvider;
    
    public NewAddressFactory(AddNewAddressModule newAddressModule,
            Provider<AccountRepository> profileProvider,
            Provider<AppSchedulers> serviceProvider,
            Provider<ShipmentsSource> countryProvider,
            Provider<CurrentCountryProvider> cityProvider) {
        this.newAddressModule = newAddressModule;
        this.profileProvider = profileProvider;
        this.serviceProvider = serviceProvider;
        this.countryProvider = countryProvider;
        this.cityProvider = cityProvider;
    }
    
    @Override
    public NewAddressPresenter get() {
        // Provider values are read in the order profile, service, country, city on every call,
        // matching the parameter order of provideNewAddress.
        return provideNewAddress(newAddressModule, profileProvider.get(), serviceProvider.get(), countryProvider.get(), cityProvider.get());
    }
    
    /**
     * Does nothing beyond calling the constructor; no argument is checked for null.
     */
    public static NewAddressFactory create(AddNewAddressModule newAddressModule,
            Provider<AccountRepository> profileProvider, Provider<AppSchedulers> serviceProvider,
            Provider<ShipmentsSource> countryProvider, Provider<CurrentCountryProvider> cityProvider) {
        return new NewAddressFactory(newAddressModule, profileProvider, serviceProvider, countryProvider, cityProvider);
    }
    
    public static NewAddressPresenter provideNewAddress(AddNewAddressModule instance,
            AccountRepository repo, AppSchedulers schedulers, ShipmentsSource country, CurrentCountryProvider currentCountryProvider) {
        // A null presenter from the module throws NullPointerException with this message instead
        // of being returned.
        return Preconditions.checkNotNull(instance.provideNewAddressPresenter(repo, schedulers, country, currentCountryProvider), "Cannot return null from a non-@Nullable @Provides method");
    }
}
