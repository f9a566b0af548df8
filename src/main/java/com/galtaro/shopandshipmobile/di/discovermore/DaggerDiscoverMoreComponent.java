/*
 * Supplies DiscoverMoreActivity with its presenter. The builder takes an optional module and a
 * required AppComponent. initialize() stores a lambda that asks the module for a presenter built
 * from the component's articles repository and schedulers, and inject() passes the lambda's result
 * to DiscoverMoreActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.discovermore;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreActivity;
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreActivityInjector;
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMorePresenter;

import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Injects DiscoverMoreActivity. Unscoped, like the subcomponent it implements: each injection gets
 * a new DiscoverMorePresenter.
 */
public final class DaggerDiscoverMoreComponent implements DiscoverMoreComponent {

    private Provider<DiscoverMorePresenter> presenterProvider;

    private DaggerDiscoverMoreComponent(DiscoverMoreModule module, AppComponent appComponent) {
        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final DiscoverMoreModule module, final AppComponent appComponent) {
        // The articles repository is passed first and the schedulers second. Both are read from
        // the AppComponent each time this lambda runs.
        this.presenterProvider = () -> Preconditions.checkNotNull(
                module.provideDiscoverMorePresenter(appComponent.getArticlesDataSource(),
                        appComponent.getRxSchedulers()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(DiscoverMoreActivity activity) {
        // If the module returns null, presenterProvider throws NullPointerException before the
        // injector is called.
        DiscoverMoreActivityInjector.injectDependency(activity, presenterProvider.get());
    }

    public static final class Builder {
        private DiscoverMoreModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        /**
         * The module defaults to a new instance; appComponent must be set.
         */
        public DiscoverMoreComponent build() {
            if (module == null) {
                this.module = new DiscoverMoreModule();
            }
            // Throws IllegalStateException naming AppComponent if appComponent(...) was never
            // called.
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerDiscoverMoreComponent(module, appComponent);
        }

        /**
         * Rejects null with NullPointerException. When this method is not called, build() falls
         * back to a new module.
         */
        public Builder discoverMoreModule(DiscoverMoreModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        public Builder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
