/*
 * Dagger module that wraps the OnboardingView given at construction in a new HomePresenterImpl
 * whenever one is requested.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingView
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenterImpl
import dagger.Module
import dagger.Provides

@Module
class OnBoardingPresenterModule(private val mPresenter: OnboardingView) {

    /**
     * Binds the concrete HomePresenterImpl type rather than an interface.
     */
    @Provides
    fun provideOnBoardingPagerPresenter(): HomePresenterImpl {
        return HomePresenterImpl(mPresenter)
    }
}
