/*
 * Supplies ArticleViewerActivity with its presenter. The builder requires both the module and the
 * AppComponent. initialize() stores a lambda that asks the module for a presenter, and inject()
 * calls that lambda and passes the result to ArticleViewerActivityInjector.
 */
package com.galtaro.shopandshipmobile.di.articleviewer;

import com.galtaro.shopandshipmobile.di.AppComponent;
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticlePresenter;
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivity;
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivityInjector;

import javax.inject.Provider;
import dagger.internal.Preconditions;

/**
 * Injects ArticleViewerActivity. The module carries the article, so it has no default and must be
 * set; each injection gets a new ArticlePresenter.
 */
public final class DaggerArticleViewerComponent implements ArticleViewerComponent {

    private Provider<ArticlePresenter> presenterProvider;

    private DaggerArticleViewerComponent(ArticleViewerModule module, AppComponent appComponent) {
        initialize(module, appComponent);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final ArticleViewerModule module, final AppComponent appComponent) {
        // Reads the schedulers and the articles repository from the AppComponent on every get().
        // This module method takes the schedulers first, the reverse of the argument order used in
        // the discover-more component.
        this.presenterProvider = () -> Preconditions.checkNotNull(
                module.provideArticlePresenter(appComponent.getRxSchedulers(),
                        appComponent.getArticlesDataSource()),
                "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public void inject(ArticleViewerActivity activity) {
        // If the module returns null, presenterProvider throws NullPointerException before the
        // injector is called.
        ArticleViewerActivityInjector.injectDependency(activity, presenterProvider.get());
    }

    public static final class Builder {
        private ArticleViewerModule module;

        private AppComponent appComponent;

        private Builder() {
        }

        public ArticleViewerComponent build() {
            // The module is checked first, so when both are missing the IllegalStateException
            // names ArticleViewerModule.
            Preconditions.checkBuilderRequirement(module, ArticleViewerModule.class);
            Preconditions.checkBuilderRequirement(appComponent, AppComponent.class);
            return new DaggerArticleViewerComponent(module, appComponent);
        }

        public Builder articleViewerModule(ArticleViewerModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }

        /**
         * Takes the AppComponent, which holds the articles and schedulers the presenter needs.
         */
        public Builder userComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}
