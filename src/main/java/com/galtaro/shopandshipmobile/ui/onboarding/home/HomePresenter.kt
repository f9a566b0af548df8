package com.galtaro.shopandshipmobile.ui.onboarding.home

import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter

/**
 * Router of the onboarding home panels (welcome, login, reset password).
 */
interface HomePresenter : AppRouter {

    /**
     * Back from the reset-password panel to the login panel; false on the other panels.
     */
    fun navigateBack(): Boolean

    /**
     * One panel back (reset password to login, login to welcome); false on the welcome panel.
     */
    fun goBack(): Boolean
}
