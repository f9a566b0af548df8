/*
 * Produces a SignUpListener by calling SignUpCitiesDataModule.provideCitiesDataSource with an
 * AccountRepository and AppSchedulers drawn from two providers. get fetches both inputs and
 * delegates to the static provideSignupRepository, which can also be called directly with ready
 * objects. A null from the module ends in a NullPointerException instead of a returned value.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignupRepositoryFactory implements Factory<SignUpListener> {
    private final SignUpCitiesDataModule module;

    /**
     * Read afresh on every get. This class caches nothing, so each get reaches the module again.
     */
    private final Provider<AccountRepository> apiClientProvider;

    private final Provider<AppSchedulers> appDataProvider;

    public SignupRepositoryFactory(SignUpCitiesDataModule module,
                                   Provider<AccountRepository> apiClientProvider,
                                   Provider<AppSchedulers> appDataProvider) {this.module=module;
        this.apiClientProvider=apiClientProvider;
        this.appDataProvider=appDataProvider;
    }

    @Override
    public SignUpListener get() {
        // The providers are queried left to right, repository first and schedulers second. If the
        // first one throws, the second is not called.
        return
                provideSignupRepository(module, apiClientProvider.get(), appDataProvider.get());}

    public static SignupRepositoryFactory create(SignUpCitiesDataModule module,
                                                 Provider<AccountRepository> apiClientProvider,
                                                 Provider<AppSchedulers> appDataProvider) {
        return new SignupRepositoryFactory(module, apiClientProvider, appDataProvider);}

    public static SignUpListener provideSignupRepository(SignUpCitiesDataModule instance,
                                                         AccountRepository apiClient,
                                                         AppSchedulers appData) {
        SignUpListener listener = instance.provideCitiesDataSource(apiClient, appData);
        Preconditions.checkNotNull(listener, "Cannot return null from a non-@Nullable @Provides method");
        return listener;}

}
