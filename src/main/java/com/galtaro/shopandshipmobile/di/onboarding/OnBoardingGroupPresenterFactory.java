/*
 * Adapts ForgotPasswordModule.provideForgotPasswordPresenter to Dagger's Factory interface. It
 * holds the module plus providers for AccountRepository and AppSchedulers, and each get() resolves
 * both providers and calls the static providePresenter. The factory does no caching itself;
 * components wrap it in DoubleCheck when one instance is wanted.
 */
package com.galtaro.shopandshipmobile.di.onboarding;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordPresenter;

import javax.inject.Provider;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class OnBoardingGroupPresenterFactory implements Factory<ResetPasswordPresenter> {
    private final ForgotPasswordModule onboardingModule;

    private final Provider<AccountRepository> repositoryProvider;

    private final Provider<AppSchedulers> configProvider;

    public OnBoardingGroupPresenterFactory(ForgotPasswordModule onboardingModule,
                                           Provider<AccountRepository> repositoryProvider,
                                           Provider<AppSchedulers> configProvider) {
        this.onboardingModule = onboardingModule;
        this.repositoryProvider = repositoryProvider;
        this.configProvider = configProvider;
    }

    public static OnBoardingGroupPresenterFactory create(ForgotPasswordModule onboardingModule,
                                                           Provider<AccountRepository> repositoryProvider,
                                                           Provider<AppSchedulers> configProvider) {
        return new OnBoardingGroupPresenterFactory(onboardingModule, repositoryProvider,
                configProvider);
    }

    /**
     * Static, so the module method can be called directly with already resolved values. A null
     * return from the module throws NullPointerException instead of being injected.
     */
    public static ResetPasswordPresenter providePresenter(ForgotPasswordModule instance,
                                                            AccountRepository repository,
                                                            AppSchedulers config) {
        return Preconditions.checkNotNull(instance.provideForgotPasswordPresenter(repository, config),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public ResetPasswordPresenter get() {
        // Each call pulls current values from both providers and asks the module again, so two
        // calls return whatever the module produces on two separate invocations.
        return providePresenter(onboardingModule, repositoryProvider.get(), configProvider.get());
    }

}
