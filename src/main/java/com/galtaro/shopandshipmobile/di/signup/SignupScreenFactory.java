package com.galtaro.shopandshipmobile.di.signup;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.plans.PlansLoader;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenter;

/**
 * Builds a SignUpPresenter from AccountRepository, AppSchedulers, SessionHolder, SessionService
 * and PlansLoader, in that order. The order differs from UploadIdPresenterFactory, so argument
 * lists cannot be carried over between the two.
 */
public final class SignupScreenFactory implements f.b.c_2<SignUpPresenter> {
    private final SignUpPresenterModule module;

    private final i.a.a<AccountRepository> apiClientProvider;

    private final i.a.a<AppSchedulers> appDataProvider;

    private final i.a.a<SessionHolder> localRepositoryProvider;

    private final i.a.a<SessionService> remoteRepositoryProvider;

    /**
     * Supplies the PlansLoader that reaches the module as planLoader.
     */
    private final i.a.a<PlansLoader> settingsProvider;

    public SignupScreenFactory(SignUpPresenterModule module,
                               i.a.a<AccountRepository> apiClientProvider,
                               i.a.a<AppSchedulers> appDataProvider,
                               i.a.a<SessionHolder> localRepositoryProvider,
                               i.a.a<SessionService> remoteRepositoryProvider,
                               i.a.a<PlansLoader> settingsProvider) {this.module=module;
        this.apiClientProvider=apiClientProvider;
        this.appDataProvider=appDataProvider;
        this.localRepositoryProvider=localRepositoryProvider;
        this.remoteRepositoryProvider=remoteRepositoryProvider;
        this.settingsProvider=settingsProvider;
    }

    /**
     * All five providers are resolved afresh in declaration order each call. The result is not
     * cached here.
     */
    @Override
    public SignUpPresenter get() {
        return
                provideSignupScreen(module, apiClientProvider.get(), appDataProvider.get(), localRepositoryProvider.get(), remoteRepositoryProvider.get(), settingsProvider.get());}

    public static SignupScreenFactory create(SignUpPresenterModule module,
                                             i.a.a<AccountRepository> apiClientProvider,
                                             i.a.a<AppSchedulers> appDataProvider,
                                             i.a.a<SessionHolder> localRepositoryProvider,
                                             i.a.a<SessionService> remoteRepositoryProvider,
                                             i.a.a<PlansLoader> settingsProvider) {
        return new SignupScreenFactory(module, apiClientProvider, appDataProvider, localRepositoryProvider, remoteRepositoryProvider, settingsProvider);}

    /**
     * Static, so the module can be invoked with resolved objects directly. The module method must
     * not return null.
     */
    public static SignUpPresenter provideSignupScreen(SignUpPresenterModule instance,
                                                      AccountRepository apiClient,
                                                      AppSchedulers appData,
                                                      SessionHolder localRepository,
                                                      SessionService remoteRepository,
                                                      PlansLoader planLoader) {
        SignUpPresenter presenter =
                instance.providePresenter(apiClient, appData, localRepository, remoteRepository, planLoader);
        f.b.f_2.c(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

}
