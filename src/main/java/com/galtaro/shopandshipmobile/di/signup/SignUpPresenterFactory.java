/*
 * Adapts PlanCompleteModule.providePresenter to Dagger's Factory interface for SignUpPresenter. It
 * keeps the module and five providers: Context, AccountRepository, AppSchedulers, ShipmentsSource
 * and CurrentCountryProvider. get() resolves each provider in that order and passes the values to
 * the static provideSignUpPresenter, which calls the module and rejects a null result. No instance
 * is cached here, so single-instance behaviour depends on the caller wrapping this factory.
 */
package com.galtaro.shopandshipmobile.di.signup;

import android.content.Context;

import com.galtaro.shopandshipmobile.location.CurrentCountryProvider;
import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource;
import com.galtaro.shopandshipmobile.ui.signup.registration.SignUpPresenter;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SignUpPresenterFactory implements Factory<SignUpPresenter> {
    private final PlanCompleteModule signUpModule;

    private final Provider<Context> contextProvider;

    private final Provider<AccountRepository> clientProvider;

    private final Provider<AppSchedulers> configProvider;

    private final Provider<ShipmentsSource> profileProvider;

    private final Provider<CurrentCountryProvider> preferencesProvider;

    public SignUpPresenterFactory(PlanCompleteModule signUpModule,
                                  Provider<Context> contextProvider,
                                  Provider<AccountRepository> clientProvider,
                                  Provider<AppSchedulers> configProvider,
                                  Provider<ShipmentsSource> profileProvider,
                                  Provider<CurrentCountryProvider> preferencesProvider) {
        this.signUpModule = signUpModule;
        this.contextProvider = contextProvider;
        this.clientProvider = clientProvider;
        this.configProvider = configProvider;
        this.profileProvider = profileProvider;
        this.preferencesProvider = preferencesProvider;
    }

    /**
     * Forwards to the constructor with the same argument order. The providers are stored as given
     * and resolved only in get(), so a null provider surfaces there as NullPointerException.
     */
    public static SignUpPresenterFactory create(PlanCompleteModule signUpModule,
                                                Provider<Context> contextProvider,
                                                Provider<AccountRepository> clientProvider,
                                                Provider<AppSchedulers> configProvider,
                                                Provider<ShipmentsSource> profileProvider,
                                                Provider<CurrentCountryProvider> preferencesProvider) {
        return new SignUpPresenterFactory(signUpModule,
                contextProvider, clientProvider, configProvider,
                profileProvider, preferencesProvider);
    }

    /**
     * The values reach the module as context, client, config, profile, preferences, in exactly
     * this order. A null from the module throws NullPointerException with the message below.
     */
    public static SignUpPresenter provideSignUpPresenter(PlanCompleteModule instance,
                                                         Context context, AccountRepository client,
                                                         AppSchedulers config, ShipmentsSource profile,
                                                         CurrentCountryProvider preferences) {
        return Preconditions.checkNotNull(instance.providePresenter(
                context, client, config, profile, preferences),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SignUpPresenter get() {
        // Providers are resolved left to right before the module is called, so a failing provider
        // stops the call before any presenter is built. Each get() makes a new call into the
        // module.
        return provideSignUpPresenter(signUpModule, contextProvider.get(), clientProvider.get(),
                configProvider.get(), profileProvider.get(), preferencesProvider.get());
    }

}
