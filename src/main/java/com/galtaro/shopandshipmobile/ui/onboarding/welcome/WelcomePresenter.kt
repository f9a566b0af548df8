package com.galtaro.shopandshipmobile.ui.onboarding.welcome

import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter
import io.reactivex.Observable
import mvp.BasePresenter
import mvp.BaseView

/**
 * Maps each welcome-screen click stream to a router event. The view type is the plain BaseView
 * because this class never calls back into a view.
 */
class WelcomePresenter(private val mRouter: AppRouter) : BasePresenter<BaseView>() {

    /**
     * Every subscription goes through addDisposable, so destroy() can release all three.
     */
    fun bindClicks(
        signUpClicks: Observable<Any>,
        discoverMoreClicks: Observable<Any>,
        logInClicks: Observable<Any>,
    ) {

        // open the sign-up page
        addDisposable(
            signUpClicks.subscribe { mRouter.onEvent(AppRouter.EVENT_SIGN_UP, null, null) },
        )

        // open the discover-more page
        addDisposable(
            discoverMoreClicks.subscribe { mRouter.onEvent(AppRouter.EVENT_DISCOVER_MORE, null, null) },
        )

        // open the login page
        addDisposable(
            logInClicks.subscribe { mRouter.onEvent(AppRouter.EVENT_LOGIN, null, null) },
        )
    }
}
