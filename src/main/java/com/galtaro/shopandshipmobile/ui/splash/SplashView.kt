/*
 * Callbacks SplashPresenter uses to route the splash screen and report a session-restore error.
 */
package com.galtaro.shopandshipmobile.ui.splash

import com.galtaro.shopandshipmobile.session.SessionService
import mvp.BaseView

interface SplashView : BaseView {
    fun openMain()
    fun navigate(navigateTo: SessionService.SessionState, message: String?)
    fun openOnBoarding()
    fun showSessionError(error: Throwable)
}
