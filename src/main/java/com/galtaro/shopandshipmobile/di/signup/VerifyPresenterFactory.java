/*
 * Supplies a SignUpPaymentPresenter by giving AppSchedulers and an AccountRepository to
 * PlanDetailsModule.providePresenter. get draws both values from providers and calls the static
 * provideVerifyPresenter. That method can also take ready objects and throws NullPointerException
 * if the module returns null.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.SignUpPaymentPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class VerifyPresenterFactory implements Factory<SignUpPaymentPresenter> {
    private final PlanDetailsModule module;

    private final Provider<AppSchedulers> appDataProvider;

    /**
     * Here the schedulers provider comes before the repository provider in the constructor and in
     * create. Swapping them would not compile, since their generic types differ.
     */
    private final Provider<AccountRepository> apiClientProvider;

    public VerifyPresenterFactory(PlanDetailsModule module,
                                  Provider<AppSchedulers> appDataProvider,
                                  Provider<AccountRepository> apiClientProvider) {this.module=module;
        this.appDataProvider=appDataProvider;
        this.apiClientProvider=apiClientProvider;
    }

    @Override
    public SignUpPaymentPresenter get() {
        // Nothing is cached; each call reaches the module for a new result, reading schedulers
        // before the repository.
        return provideVerifyPresenter(module, appDataProvider.get(), apiClientProvider.get());
    }

    public static VerifyPresenterFactory create(PlanDetailsModule module,
                                                Provider<AppSchedulers> appDataProvider,
                                                Provider<AccountRepository> apiClientProvider) {
        return new VerifyPresenterFactory(module, appDataProvider, apiClientProvider);}

    public static SignUpPaymentPresenter provideVerifyPresenter(PlanDetailsModule instance,
                                                                AppSchedulers appData,
                                                                AccountRepository apiClient) {
        SignUpPaymentPresenter presenter = instance.providePresenter(appData, apiClient);
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

}
