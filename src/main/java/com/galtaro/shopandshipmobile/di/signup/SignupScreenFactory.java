/*
 * Builds the ui.signup SignUpPresenter by passing AccountRepository, AppSchedulers, SessionHolder,
 * SessionService and PlansLoader to SignUpPresenterModule.providePresenter. The instance path
 * stores one provider per dependency, pulls each one on get and delegates to the static
 * provideSignupScreen. create is a plain constructor call. Nothing is cached, so every get reaches
 * the module.
 */
package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SignupScreenFactory implements Factory<SignUpPresenter> {
    private final SignUpPresenterModule module;

    /**
     * The five provider fields are fixed at construction and never reassigned. Their order matches
     * the order in which get reads them and the module receives them.
     */
    private final Provider<AccountRepository> apiClientProvider;

    private final Provider<AppSchedulers> appDataProvider;

    private final Provider<SessionHolder> localRepositoryProvider;

    private final Provider<SessionService> remoteRepositoryProvider;

    private final Provider<PlansLoader> settingsProvider;

    public SignupScreenFactory(SignUpPresenterModule module,
                               Provider<AccountRepository> apiClientProvider,
                               Provider<AppSchedulers> appDataProvider,
                               Provider<SessionHolder> localRepositoryProvider,
                               Provider<SessionService> remoteRepositoryProvider,
                               Provider<PlansLoader> settingsProvider) {this.module=module;
        this.apiClientProvider=apiClientProvider;
        this.appDataProvider=appDataProvider;
        this.localRepositoryProvider=localRepositoryProvider;
        this.remoteRepositoryProvider=remoteRepositoryProvider;
        this.settingsProvider=settingsProvider;
    }

    @Override
    public SignUpPresenter get() {
        // Each get calls all five providers, left to right, before the module runs. If any
        // provider throws, the module is not called and no presenter is made.
        return
                provideSignupScreen(module, apiClientProvider.get(), appDataProvider.get(), localRepositoryProvider.get(), remoteRepositoryProvider.get(), settingsProvider.get());}

    public static SignupScreenFactory create(SignUpPresenterModule module,
                                             Provider<AccountRepository> apiClientProvider,
                                             Provider<AppSchedulers> appDataProvider,
                                             Provider<SessionHolder> localRepositoryProvider,
                                             Provider<SessionService> remoteRepositoryProvider,
                                             Provider<PlansLoader> settingsProvider) {
        return new SignupScreenFactory(module, apiClientProvider, appDataProvider, localRepositoryProvider, remoteRepositoryProvider, settingsProvider);}

    public static SignUpPresenter provideSignupScreen(SignUpPresenterModule instance,
                                                      AccountRepository apiClient,
                                                      AppSchedulers appData,
                                                      SessionHolder localRepository,
                                                      SessionService remoteRepository,
                                                      PlansLoader planLoader) {
        // The values are forwarded in the order they arrive, ending with the PlansLoader passed as
        // planLoader.
        SignUpPresenter presenter =
                instance.providePresenter(apiClient, appData, localRepository, remoteRepository, planLoader);
        // A null presenter throws NullPointerException with this message instead of being
        // returned.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

}
