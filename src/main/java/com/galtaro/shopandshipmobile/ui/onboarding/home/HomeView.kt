package com.galtaro.shopandshipmobile.ui.onboarding.home

import mvp.BaseView

/**
 * The panel HomePresenterImpl puts in the onboarding home page.
 */
interface HomeView : BaseView {
    fun showWelcome()
    fun showLogin()
    fun showResetPassword()
}
