/*
 * Drives the onboarding activity. On each attach it enables the toolbar controls only while a
 * home-panel router is registered, and it hands over the three intro pages once, opening at the
 * page index stored in preferences. The home page's router reports panel changes through
 * onPanelChanged and forwards events that leave the screen to onEvent. Back presses are passed to
 * that router. savePageIndex writes the position back so that the next start resumes on that page.
 */
package com.galtaro.shopandshipmobile.ui.onboarding

import android.content.Context
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.preferences.PreferencesManager
import com.galtaro.shopandshipmobile.ui.onboarding.home.HomePresenter
import com.galtaro.shopandshipmobile.ui.onboarding.last.AppRouter
import io.reactivex.Observable
import mvp.BasePresenter
import net.galtaro.ags.R

class OnboardingPresenter(
    private val context: Context,
    private val preferencesManager: PreferencesManager
) : BasePresenter<OnboardingScreen>(), OnboardingView {

    /**
     * Set before showPages runs, so a re-attach to the same presenter skips the hand-over.
     */
    private var pagesShown = false

    /**
     * Null while the welcome panel shows.
     */
    private var panelRouter: HomePresenter? = null

    override fun attachView(view: OnboardingScreen) {
        super.attachView(view)
        view.setControlsEnabled(panelRouter != null)
        // The pager keeps its pages while the activity lives, so they are handed over once.
        if (!pagesShown) {
            pagesShown = true
            view.showPages(createPages(), preferencesManager.lastViewedOnBoardingPage)
        }
    }

    private fun createPages(): Array<OnboardingPage> = arrayOf(
        OnboardingPage(context.getString(R.string.onboarding_page_1_title),
            context.getString(R.string.onboarding_page_1_description), R.drawable.onboarding_page_1),
        OnboardingPage(context.getString(R.string.onboarding_page_2_title),
            context.getString(R.string.onboarding_page_2_description), R.drawable.onboarding_page_2),
        OnboardingPage(context.getString(R.string.onboarding_page_3_title),
            context.getString(R.string.onboarding_page_3_description), R.drawable.onboarding_page_3)
    )

    override fun bindSkipClicks(skipClicks: Observable<Any>) {
        // Each Skip click asks the view to jump to the last page. A click that arrives while no
        // view is attached does nothing, because view is null then.
        addDisposable(skipClicks.subscribe { view?.goToLastPage() })
    }

    override fun savePageIndex(index: Int) {
        preferencesManager.lastViewedOnBoardingPage = index
    }

    /**
     * On the welcome panel no router is held, so this returns false and the press is left
     * unhandled here.
     */
    override fun handleBackPress(): Boolean = panelRouter?.goBack() ?: false

    override fun onPanelChanged(router: HomePresenter?) {
        panelRouter = router
        view?.setControlsEnabled(router != null)
    }

    /**
     * With no view attached the event is dropped rather than queued. Codes not listed below are
     * ignored; login and reset-password never arrive here, because HomePresenterImpl handles them
     * itself.
     */
    override fun onEvent(event: Int, password: String?, address: AddressResponse?) {
        val screen = view ?: return
        when (event) {
            AppRouter.EVENT_DISCOVER_MORE -> screen.navigateToDiscoverMore()
            AppRouter.EVENT_SIGN_UP -> screen.navigateToSignUp()
            // A login both opens home and advances the pager, in that order.
            AppRouter.EVENT_LOGGED_IN -> {
                screen.navigateToHome()
                screen.showNextPage()
            }
            AppRouter.EVENT_UPLOAD_ID -> screen.completeIntro()
            AppRouter.EVENT_SIGN_UP_DRAFT -> screen.showError(password, address)
        }
    }
}
