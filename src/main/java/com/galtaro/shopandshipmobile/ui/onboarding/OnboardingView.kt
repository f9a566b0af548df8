package com.galtaro.shopandshipmobile.ui.onboarding

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import io.reactivex.Observable
import mvp.Presenter

/**
 * Presenter of OnBoardingActivity: the intro pages, Skip, the remembered page, back, and the
 * events that leave the onboarding screen.
 */
interface OnboardingView : Presenter<OnboardingScreen> {

    fun bindSkipClicks(skipClicks: Observable<Any>)

    fun savePageIndex(index: Int)

    /**
     * True when the press was used to go back a panel.
     */
    fun handleBackPress(): Boolean

    /**
     * The home page reports its panel: [router] is null on the welcome panel, else the router
     * that takes back presses.
     */
    fun onPanelChanged(router: HomePresenter?)

    /**
     * The router events that open another screen.
     */
    fun onEvent(event: Int, password: String?, address: AddressResponse?)
}
