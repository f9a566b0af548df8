/*
 * Dagger module that binds OnboardingView to an OnboardingPresenter built from a Context and a
 * PreferencesManager taken from the graph.
 */
package com.galtaro.shopandshipmobile.di.onboarding

import android.content.Context
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingPresenter
import com.galtaro.shopandshipmobile.ui.onboarding.OnboardingView
import dagger.Module
import dagger.Provides

@Module
class OnBoardingModule {
    /**
     * Returns the OnboardingView interface, so dependents see only that type; being unscoped, each
     * request makes a new presenter.
     */
    @Provides
    fun providePresenter(context: Context, preferencesManager: PreferencesManager): OnboardingView {
        return OnboardingPresenter(context, preferencesManager)
    }
}
