/*
 * Subcomponent that injects ArticleViewerActivity; ArticleViewerModule fixes which
 * DiscoverMoreItem its presenter receives.
 */
package com.galtaro.shopandshipmobile.di.articleviewer

import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivity
import dagger.Subcomponent

@Subcomponent(modules = [ArticleViewerModule::class])
interface ArticleViewerComponent {
    fun inject(activity: ArticleViewerActivity)
}
