/*
 * Injects UploadIdActivity with an UploadIdPresenter built by UploadIdPresenterFactory from
 * UploadIdModule and five objects read from AppComponent: session holder, session service,
 * context, account repository and schedulers. The Builder gathers the module and the app
 * component. initialize wraps each AppComponent getter in a small adapter that rejects null,
 * passes the adapters to the factory in the factory's parameter order, and caches its result.
 * inject hands the cached presenter to UploadIdActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.signup;

import android.content.Context;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.session.SessionHolder;
import com.galtaro.shopandshipmobile.session.SessionService;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivityInjector;
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdPresenter;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class DaggerUploadIdComponent implements UploadIdInjector {
    /**
     * Set once in initialize. Like the other adapter fields, it holds no object of its own and
     * asks AppComponent on each get.
     */
    private Provider<SessionHolder> localRepositoryProvider;

    private Provider<SessionService> remoteRepositoryProvider;

    private Provider<Context> contextProvider;

    private Provider<AccountRepository> apiClientProvider;

    private Provider<AppSchedulers> appDataProvider;

    /**
     * A caching provider over the factory: the presenter is built on the first inject and reused
     * for later ones on this component.
     */
    private Provider<UploadIdPresenter> presenterProvider;

    private DaggerUploadIdComponent(UploadIdModule uploadIdModuleParam,
                                    AppComponent appComponentParam) {
        initialize(uploadIdModuleParam,appComponentParam);}

    public static Builder builder() {
        return new Builder();}

    private void initialize(final UploadIdModule uploadIdModuleParam,
                            final AppComponent appComponentParam) {
        // All five adapters are made before the presenter provider because create takes them as
        // arguments. Nothing is read from AppComponent yet; the reads happen when the presenter is
        // first requested.
        this.localRepositoryProvider=new LocalRepositoryProvider(appComponentParam);
        this.remoteRepositoryProvider=new RepositoryProvider(appComponentParam);
        this.contextProvider=new ContextProvider(appComponentParam);
        this.apiClientProvider=new ApiClientProvider(appComponentParam);
        this.appDataProvider=new AppDataProvider(appComponentParam);
        // wrap the factory so the presenter is created once and cached
        this.presenterProvider=
                DoubleCheck.provider(
                        UploadIdPresenterFactory.create(
                                uploadIdModuleParam,
                                localRepositoryProvider,
                                remoteRepositoryProvider,
                                contextProvider,
                                apiClientProvider,
                                appDataProvider));}

    private UploadIdActivity injectActivity(UploadIdActivity instance) {

        // Activities injected through the same component receive one shared presenter, while a new
        // component from builder() yields a new one.
        UploadIdActivityInjector.inject(instance, presenterProvider.get());

        return instance;}

    @Override
    public void inject(UploadIdActivity target) {
        // The instance returned by injectActivity is discarded because the activity is filled in
        // place.
        injectActivity(target);}

    /**
     * Setters can be called in any order, and a repeated call replaces the earlier value. A null
     * argument throws NullPointerException at once.
     */
    public static final class Builder {
        private UploadIdModule uploadIdModuleParam;

        private AppComponent appComponentParam;

        private Builder() {}

        public Builder module(UploadIdModule uploadIdModuleParam) {
            Preconditions.checkNotNull(uploadIdModuleParam);
            this.uploadIdModuleParam=uploadIdModuleParam;
            return this;}

        public Builder appComponent(AppComponent appComponent) {
            Preconditions.checkNotNull(appComponent);
            this.appComponentParam=appComponent;
            return this;}

        /**
         * A missing module or app component throws IllegalStateException. Each successful call
         * gives a separate component with its own cached presenter.
         */
        public UploadIdInjector build() {
            // both the module and the app component must have been set
            Preconditions.checkBuilderRequirement(uploadIdModuleParam,UploadIdModule.class);
            Preconditions.checkBuilderRequirement(appComponentParam,AppComponent.class);
            return new DaggerUploadIdComponent(uploadIdModuleParam,appComponentParam);}

    }

    /**
     * Reads getContext on every get and throws NullPointerException with the message below if it
     * is null.
     */
    private static class ContextProvider implements Provider<Context> {
        private final AppComponent appComponent;

        ContextProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public Context get() {
            Context context = appComponent.getContext();
            Preconditions.checkNotNull(context, "Cannot return null from a non-@Nullable component method");
            return context;}

    }

    /**
     * Supplies the SessionHolder from getSessionHolder, with the same null check.
     */
    private static class LocalRepositoryProvider implements Provider<SessionHolder> {
        private final AppComponent appComponent;

        LocalRepositoryProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public SessionHolder get() {
            SessionHolder sessionHolder = appComponent.getSessionHolder();
            Preconditions.checkNotNull(sessionHolder, "Cannot return null from a non-@Nullable component method");
            return sessionHolder;}

    }

    /**
     * Supplies the SessionService from getSessionManager, with the same null check.
     */
    private static class RepositoryProvider implements Provider<SessionService> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public SessionService get() {
            SessionService sessionService = appComponent.getSessionManager();
            Preconditions.checkNotNull(sessionService, "Cannot return null from a non-@Nullable component method");
            return sessionService;}

    }

    /**
     * Supplies AppSchedulers from getRxSchedulers, with the same null check.
     */
    private static class AppDataProvider implements Provider<AppSchedulers> {
        private final AppComponent appComponent;

        AppDataProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AppSchedulers get() {
            AppSchedulers schedulers = appComponent.getRxSchedulers();
            Preconditions.checkNotNull(schedulers, "Cannot return null from a non-@Nullable component method");
            return schedulers;}

    }

    /**
     * Supplies the AccountRepository from getRepository, with the same null check.
     */
    private static class ApiClientProvider implements Provider<AccountRepository> {
        private final AppComponent appComponent;

        ApiClientProvider(AppComponent appComponent) {this.appComponent=appComponent;}

        @Override
        public AccountRepository get() {
            AccountRepository repository = appComponent.getRepository();
            Preconditions.checkNotNull(repository, "Cannot return null from a non-@Nullable component method");
            return repository;}

    }
}
