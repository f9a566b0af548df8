package com.galtaro.shopandshipmobile.ui.onboarding.last

import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter

/**
 * Implemented by the fragment that holds the onboarding panels, so the panels it hosts reach its
 * router.
 */
interface HasOnBoardingRouter {
    val presenter: HomePresenter

    val router: HomePresenter
        get() = presenter
}
