/*
 * Creates an UploadIdPresenter by calling UploadIdModule.providePresenter with a SessionHolder,
 * SessionService, Context, AccountRepository and AppSchedulers. DaggerUploadIdComponent makes one
 * of these through create, passing its five adapters, and wraps it in a cache; this class itself
 * caches nothing. get pulls every provider and hands the values to the static
 * provideUploadIdPresenter, which checks the module's result for null.
 */
package com.galtaro.shopandshipmobile.di.signup;

import android.content.Context;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdPresenter;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class UploadIdPresenterFactory implements Factory<UploadIdPresenter> {
    private final UploadIdModule module;

    /**
     * The provider fields are final and set only by the constructor, and each get calls every one
     * of them once.
     */
    private final Provider<SessionHolder> localRepositoryProvider;

    private final Provider<SessionService> remoteRepositoryProvider;

    private final Provider<Context> contextProvider;

    private final Provider<AccountRepository> apiClientProvider;

    private final Provider<AppSchedulers> appDataProvider;

    public UploadIdPresenterFactory(UploadIdModule module,
                                    Provider<SessionHolder> localRepositoryProvider,
                                    Provider<SessionService> remoteRepositoryProvider,
                                    Provider<Context> contextProvider,
                                    Provider<AccountRepository> apiClientProvider,
                                    Provider<AppSchedulers> appDataProvider) {this.module=module;
        this.localRepositoryProvider=localRepositoryProvider;
        this.remoteRepositoryProvider=remoteRepositoryProvider;
        this.contextProvider=contextProvider;
        this.apiClientProvider=apiClientProvider;
        this.appDataProvider=appDataProvider;
    }

    @Override
    public UploadIdPresenter get() {
        // Arguments are read left to right, so the session holder is fetched first and the
        // schedulers last. If one provider throws, the later ones are not reached and no presenter
        // is made.
        return provideUploadIdPresenter(
                module, localRepositoryProvider.get(), remoteRepositoryProvider.get(), contextProvider.get(), apiClientProvider.get(), appDataProvider.get());}

    public static UploadIdPresenterFactory create(UploadIdModule module,
                                                  Provider<SessionHolder> localRepositoryProvider,
                                                  Provider<SessionService> remoteRepositoryProvider,
                                                  Provider<Context> contextProvider,
                                                  Provider<AccountRepository> apiClientProvider,
                                                  Provider<AppSchedulers> appDataProvider) {
        return
                new UploadIdPresenterFactory(module, localRepositoryProvider, remoteRepositoryProvider, contextProvider, apiClientProvider, appDataProvider);}

    public static UploadIdPresenter provideUploadIdPresenter(UploadIdModule instance,
                                                             SessionHolder localRepository,
                                                             SessionService remoteRepository,
                                                             Context context,
                                                             AccountRepository apiClient,
                                                             AppSchedulers appData) {
        // Parameters are forwarded in the order they arrive, which is also the order in which
        // create and the constructor take their providers.
        UploadIdPresenter presenter =
                instance.providePresenter(localRepository, remoteRepository, context, apiClient, appData);
        // A null from the module becomes a NullPointerException carrying this message.
        Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;}

    }
