/*
 * Hands a ready ArticlePresenter to an ArticleViewerActivity by writing its mPresenter field
 * directly.
 */
package com.galtaro.shopandshipmobile.ui.articleviewer;

public final class ArticleViewerActivityInjector {
    public static void injectDependency(ArticleViewerActivity target, ArticlePresenter presenter) {
        target.mPresenter = presenter;
    }
}
