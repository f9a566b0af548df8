/*
 * Supplies AboutActivity with its presenter. The builder collects an AboutModule and the
 * AppComponent. inject() reads the articles repository and schedulers from that component at call
 * time, asks the module for a presenter built from them, and hands it to AboutActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.about;

import com.galtaro.shopandshipmobile.articles.ArticlesRepository;
import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers;
import com.galtaro.shopandshipmobile.ui.myaccount.about.AboutActivity;
import com.galtaro.shopandshipmobile.ui.myaccount.about.AboutActivityInjector;
import dagger.internal.Preconditions;

/**
 * Builds the about presenter from the articles repository and schedulers that the user component
 * exposes, and hands it to AboutActivity. Each inject builds a fresh presenter, as AboutComponent
 * is unscoped.
 */
public final class DaggerAboutComponent implements AboutComponent {

    public static final class Builder {
        private AboutModule aboutModule;
        private AppComponent userComponent;

        public Builder aboutModule(AboutModule aboutModule) {
            this.aboutModule = Preconditions.checkNotNull(aboutModule);
            return this;
        }

        public Builder userComponent(AppComponent userComponent) {
            this.userComponent = Preconditions.checkNotNull(userComponent);
            return this;
        }

        /**
         * A missing module becomes a new AboutModule; a missing user component throws.
         */
        public AboutComponent build() {
            if (aboutModule == null) {
                this.aboutModule = new AboutModule();
            }
            // Throws IllegalStateException naming AppComponent if userComponent(...) was never
            // called.
            Preconditions.checkBuilderRequirement(userComponent, AppComponent.class);
            return new DaggerAboutComponent(aboutModule, userComponent);
        }

        private Builder() {
        }
    }

    public static Builder builder() {
        return new Builder();
    }

    /**
     * Nothing is cached from these fields, so every inject reads the user component again.
     */
    private final AboutModule aboutModule;
    private final AppComponent userComponent;

    private DaggerAboutComponent(AboutModule aboutModule, AppComponent userComponent) {
        this.aboutModule = aboutModule;
        this.userComponent = userComponent;
    }

    private ArticlesRepository articlesRepository() {
        // If the user component returns null, this throws NullPointerException here instead of
        // passing null into the module.
        return Preconditions.checkNotNull(userComponent.getArticlesDataSource(), "Cannot return null from a non-@Nullable component method");
    }

    private AppSchedulers rxSchedulers() {
        return Preconditions.checkNotNull(userComponent.getRxSchedulers(), "Cannot return null from a non-@Nullable component method");
    }

    @Override
    public void inject(AboutActivity activity) {
        // If the module returns null, this throws NullPointerException before anything reaches the
        // activity.
        AboutActivityInjector.injectDependency(activity, Preconditions.checkNotNull(
                aboutModule.provideAboutPresenter(articlesRepository(), rxSchedulers()),
                "Cannot return null from a non-@Nullable @Provides method"));
    }
}
