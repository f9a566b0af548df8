/*
 * Dagger module that gives each request a new WelcomePresenter bound to the HomePresenter router
 * supplied at construction.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import com.galtaro.shopandshipmobile.ui.onboarding.welcome.WelcomePresenter
import dagger.Module
import dagger.Provides

@Module
class WelcomeModule(private val mRouter: HomePresenter) {
    @Provides
    fun provideWelcomePresenter(): WelcomePresenter {
        return WelcomePresenter(mRouter)
    }
}
