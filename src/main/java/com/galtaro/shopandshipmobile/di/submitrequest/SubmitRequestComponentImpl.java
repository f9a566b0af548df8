/*
 * Builds the submit-request injection graph: a Builder collects the SubmitRequestModule and a
 * required AppComponent, then the constructor wires providers that pull the repository and
 * schedulers from AppComponent and feed them to the presenter factory. inject hands the activity
 * to SubmitRequestActivityInjector along with the presenter from that graph. Because the presenter
 * provider is wrapped in DoubleCheck, every activity injected through one component instance
 * receives the same presenter, while a new component yields a new one.
 */
package com.galtaro.shopandshipmobile.di.submitrequest;

import com.galtaro.shopandshipmobile.mock.AccountRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivityInjector;
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestPresenter;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class SubmitRequestComponentImpl implements SubmitRequestComponent {
    private Provider<AccountRepository> repositoryProvider;

    private Provider<AppSchedulers> settingsProvider;

    private Provider<SubmitRequestPresenter> presenterProvider;

    /**
     * Private so instances only come from Builder.build, which has already checked that
     * appComponent is set.
     */
    private SubmitRequestComponentImpl(
            SubmitRequestModule submitRequestModule, AppComponent appComponent) {
        initialize(submitRequestModule, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(
            final SubmitRequestModule submitRequestModule, final AppComponent appComponent) {

        // These adapters defer calls to AppComponent until the presenter is first requested, not
        // at component construction.
        this.repositoryProvider = new RepositoryProvider(appComponent);
        this.settingsProvider = new SettingsProvider(appComponent);
        // Scoped: one presenter instance per component
        this.presenterProvider =
                DoubleCheck.provider(
                        ProvideSubmitRequestPresenterFactory.create(
                                submitRequestModule, repositoryProvider, settingsProvider));
    }

    private SubmitRequestActivity injectSubmitRequestActivity(
            SubmitRequestActivity instance) {

        // The first call triggers the repository and scheduler lookups; later calls return the
        // cached presenter without touching AppComponent.
        SubmitRequestActivityInjector.injectPresenter(instance, presenterProvider.get());

        return instance;
    }

    @Override
    public void inject(SubmitRequestActivity activity) {
        injectSubmitRequestActivity(activity);
    }

    public static final class Builder {
        private SubmitRequestModule submitRequestModule;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * A missing module is replaced by a default SubmitRequestModule, but a missing
         * AppComponent makes checkBuilderRequirement throw an IllegalStateException naming
         * AppComponent.
         */
        public SubmitRequestComponent build() {
            if (submitRequestModule == null) {
                this.submitRequestModule = new SubmitRequestModule();
            }

            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new SubmitRequestComponentImpl(submitRequestModule, appComponent);
        }

        public Builder submitRequestModule(SubmitRequestModule submitRequestModule) {
            // Passing null throws here at once rather than falling back to the default module in
            // build.
            this.submitRequestModule = Preconditions.checkNotNull(submitRequestModule);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }

    private static class RepositoryProvider implements Provider<AccountRepository> {
        private final AppComponent appComponent;

        RepositoryProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        @Override
        public AccountRepository get() {
            // A null from the app component is reported as a NullPointerException at lookup time
            // instead of reaching the presenter.
            return Preconditions.checkNotNull(
                    appComponent.getRepository(), "Cannot return null from a non-@Nullable component method");
        }
    }

    private static class SettingsProvider implements Provider<AppSchedulers> {
        private final AppComponent appComponent;

        SettingsProvider(AppComponent appComponent) {
            this.appComponent = appComponent;
        }

        /**
         * Same pattern for getRxSchedulers; the value is fetched from AppComponent each time get
         * runs.
         */
        @Override
        public AppSchedulers get() {
            return Preconditions.checkNotNull(
                    appComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
        }
    }
}
