/*
 * Dagger module that provides a new TutorialPresenter for each request, built only from the
 * SessionHolder in the graph.
 */
package com.galtaro.shopandshipmobile.di.tutorial

import com.galtaro.shopandshipmobile.session.SessionHolder
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialPresenter
import dagger.Module
import dagger.Provides

@Module
class TutorialModule {

    @Provides
    fun provideTutorialPresenter(sessionHolder: SessionHolder): TutorialPresenter {
        return TutorialPresenter(sessionHolder)
    }
}
