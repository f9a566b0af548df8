package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener;

/**
 * Produces a SignUpListener, the same type AddressPresenterFactory takes. It comes from
 * SignUpCitiesDataModule.provideCitiesDataSource using an AccountRepository and AppSchedulers.
 */
public final class SignupRepositoryFactory implements f.b.c_2<SignUpListener> {
    private final SignUpCitiesDataModule module;

    private final i.a.a<AccountRepository> apiClientProvider;

    private final i.a.a<AppSchedulers> appDataProvider;

    public SignupRepositoryFactory(SignUpCitiesDataModule module,
                                   i.a.a<AccountRepository> apiClientProvider,
                                   i.a.a<AppSchedulers> appDataProvider) {this.module=module;
        this.apiClientProvider=apiClientProvider;
        this.appDataProvider=appDataProvider;
    }

    /**
     * Both providers are resolved on every call, and no listener is kept between calls.
     */
    @Override
    public SignUpListener get() {
        return
                provideSignupRepository(module, apiClientProvider.get(), appDataProvider.get());}

    public static SignupRepositoryFactory create(SignUpCitiesDataModule module,
                                                 i.a.a<AccountRepository> apiClientProvider,
                                                 i.a.a<AppSchedulers> appDataProvider) {
        return new SignupRepositoryFactory(module, apiClientProvider, appDataProvider);}

    /**
     * The module method must not return null. The repository comes before the schedulers, matching
     * the constructor and create().
     */
    public static SignUpListener provideSignupRepository(SignUpCitiesDataModule instance,
                                                         AccountRepository apiClient,
                                                         AppSchedulers appData) {
        SignUpListener listener = instance.provideCitiesDataSource(apiClient, appData);
        f.b.f_2.c(listener, "Cannot return null from a non-@Nullable @Provides method");
        return listener;}

}
