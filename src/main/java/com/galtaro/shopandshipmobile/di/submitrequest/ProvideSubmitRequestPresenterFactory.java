/*
 * Creates a SubmitRequestPresenter by calling SubmitRequestModule.provideSubmitRequestPresenter
 * with an AccountRepository and an AppSchedulers drawn from providers. Only references are stored
 * at construction. get resolves both providers on each call and passes them through the static
 * proxy, which throws a NullPointerException if the module returns null.
 * SubmitRequestComponentImpl wraps this factory in DoubleCheck, so within one component get runs
 * at most once.
 */
package com.galtaro.shopandshipmobile.di.submitrequest;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestPresenter;

public final class ProvideSubmitRequestPresenterFactory implements Factory<SubmitRequestPresenter> {
    private final SubmitRequestModule module;

    private final Provider<AccountRepository> repositoryProvider;

    /**
     * Holds the AppSchedulers source; its value becomes the presenter's second argument.
     */
    private final Provider<AppSchedulers> settingsProvider;

    public ProvideSubmitRequestPresenterFactory(SubmitRequestModule module,
                                                Provider<AccountRepository> repositoryProvider,
                                                Provider<AppSchedulers> settingsProvider) {
        this.module = module;
        this.repositoryProvider = repositoryProvider;
        this.settingsProvider = settingsProvider;
    }

    public static ProvideSubmitRequestPresenterFactory create(SubmitRequestModule module,
                                                              Provider<AccountRepository> repositoryProvider,
                                                              Provider<AppSchedulers> settingsProvider) {
        return new ProvideSubmitRequestPresenterFactory(module, repositoryProvider, settingsProvider);
    }

    /**
     * Static entry point taking resolved values, so the null check applies whether the presenter
     * is built through get or by a direct call.
     */
    public static SubmitRequestPresenter proxyProvideSubmitRequest(SubmitRequestModule instance,
                                                                   AccountRepository repository,
                                                                   AppSchedulers appSchedulers) {

        return Preconditions.checkNotNull(
                instance.provideSubmitRequestPresenter(repository, appSchedulers),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SubmitRequestPresenter get() {
        return proxyProvideSubmitRequest(module,
                repositoryProvider.get(),
                settingsProvider.get());
    }
}
