/*
 * Hosts the onboarding pager: a run of content pages followed by a home page, with a page
 * indicator and a skip button. setupListeners builds the Dagger component, keeps it for
 * ComponentProvider callers and injects the presenter. The presenter is attached in onStart and is
 * detached and destroyed in onDestroy. While it is attached, it drives the screen through the
 * OnboardingScreen calls (showPages, goToLastPage, the navigate methods, showError) and receives
 * skip clicks, the last-page index and back presses.
 */
package com.galtaro.shopandshipmobile.ui.onboarding

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.View
import android.widget.TextView
import androidx.core.text.TextUtilsCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.di.onboarding.DaggerOnBoardingActivityComponent
import com.galtaro.shopandshipmobile.di.onboarding.OnBoardingComponent
import com.galtaro.shopandshipmobile.di.onboarding.OnBoardingModule
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreActivity
import com.galtaro.shopandshipmobile.ui.main.MainActivity
import com.galtaro.shopandshipmobile.ui.main.tutorial.TutorialActivity
import com.galtaro.shopandshipmobile.ui.onboarding.home.OnboardingHomeFragment
import com.galtaro.shopandshipmobile.ui.signup.SignUpActivity
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity
import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionActivity
import com.galtaro.shopandshipmobile.util.view.PageIndicatorView
import com.galtaro.shopandshipmobile.util.view.RtlViewPager
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_on_boarding,
        navigationIcon = R.drawable.ic_arrow_back_violet_24dp,
        toolbar = R.id.toolbar)
class OnBoardingActivity : ToolbarActivity(), OnboardingScreen, ComponentProvider<OnBoardingComponent> {

    /**
     * Assigned only by the injection in setupListeners; any use before that throws.
     */
    @Inject lateinit var presenter: OnboardingView

    /**
     * Also lateinit, so readers of component must run after setupListeners has assigned it.
     */
    override lateinit var component: OnBoardingComponent
    /**
     * Fixed to Auto, so isRtl always follows the current locale.
     */
    private val layoutMode = LayoutMode.Auto

    private val isRtl: Boolean
        get() = when (layoutMode) {
            LayoutMode.On -> true
            LayoutMode.Off -> false
            // 1 is the RTL layout direction value.
            LayoutMode.Auto -> TextUtilsCompat.getLayoutDirectionFromLocale(resources.configuration.locale) == 1
        }

    private lateinit var viewPager: RtlViewPager
    private lateinit var skipTextView: TextView
    private lateinit var pageIndicator: PageIndicatorView
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Calls the presenter on every read, so each check by onBackPressed or
     * interceptNavigationClick is a new handleBackPress call.
     */
    private val isBackHandledByPresenter: Boolean
        get() = presenter.handleBackPress()

    override fun initData(args: Bundle?) {
        getToolbar().title = ""
        getToolbar().visibility = View.GONE
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun setupListeners() {
        val onBoardingComponent = DaggerOnBoardingActivityComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(OnBoardingModule())
                .build()
        component = onBoardingComponent
        onBoardingComponent.inject(this)
    }

    override fun initViews() {
        viewPager = findViewById(R.id.viewPager)
        pageIndicator = findViewById(R.id.pageIndicator)
        skipTextView = findViewById(R.id.textViewSkip)
    }

    /**
     * The toolbar and the page indicator are shown in turn, never together.
     */
    override fun setControlsEnabled(enabled: Boolean) {
        if (enabled) {
            title = ""
            getToolbar().visibility = View.VISIBLE
            pageIndicator.visibility = View.GONE
        } else {
            getToolbar().visibility = View.GONE
            pageIndicator.visibility = View.VISIBLE
        }
    }

    override fun showPages(pages: Array<OnboardingPage>, currentPosition: Int) {
        // One extra indicator dot matches the home page that the adapter appends after the content
        // pages.
        pageIndicator.setIndicatorsCount(pages.size + 1)
        viewPager.adapter = OnBoardingPagerAdapter(supportFragmentManager, pages)
        viewPager.addOnPageChangeListener(object : ViewPager.OnPageChangeListener {
            override fun onPageSelected(position: Int) {
                // Without an adapter the count falls back to 1, so position 0 counts as the last
                // page.
                var viewPagerCount = viewPager.adapter?.count ?: 1
                val isLastPage = position == viewPagerCount - 1
                // With 4 adapter pages, position 0 selects indicator 3 and position 3 selects
                // indicator 0.
                if (isRtl) {
                    // The indicator runs right to left, so the position is mirrored
                    pageIndicator.setCurrentSelectedItem(viewPager.adapter!!.count - (position + 1))
                } else {
                    pageIndicator.setCurrentSelectedItem(position)
                }

                skipTextView.visibility = if (isLastPage) View.INVISIBLE else View.VISIBLE
                // Only reaching the final (home) page reports its index to the presenter.
                if (isLastPage) {
                    presenter.savePageIndex(position)
                }

                // Position 2 gives "onboarding21".
                val screenName = "onboarding" + position + "1"
                Log.e(javaClass.simpleName,"Setting screen name: " + screenName)

                firebaseAnalytics.setCurrentScreen(this@OnBoardingActivity, screenName, javaClass.simpleName)
            }

            override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) {}

            override fun onPageScrollStateChanged(state: Int) {}
        })

        // The skip button's clicks are handed to the presenter as a stream instead of a local
        // listener.
        val clicks = RxView.clicks(skipTextView)
        presenter.bindSkipClicks(clicks)
        // Restores the position chosen by the presenter once the adapter and listener are in
        // place.
        viewPager.setCurrentItem(currentPosition)
    }

    override fun goToLastPage() {
        // The last index is the home page, e.g. 3 content pages give index 3.
        var viewPagerCount = viewPager.adapter?.count ?: 1
        viewPager.setCurrentItem(viewPagerCount - 1)
    }

    /**
     * The onboarding screen is finished here, unlike navigateToHome, navigateToDiscoverMore and
     * navigateToSignUp, which leave it on the back stack.
     */
    override fun navigateToLogin() {
        startActivity(TutorialActivity.createIntent(this))
        finish()
    }

    override fun navigateToHome() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    override fun navigateToDiscoverMore() {
        startActivity(DiscoverMoreActivity.createIntent(this))
    }

    override fun navigateToSignUp() {
         startActivity(SignUpActivity.createIntent(this))
    }

    /**
     * A non-null error opens sign-up carrying the error and address; a null error only shows the
     * session-restore failure toast.
     */
    override fun showError(error: String?, addressResponse: AddressResponse?) {
        if (error != null) {
            startActivity(SignUpActivity.createIntentWithExtras(this, error, addressResponse))
        } else {
            showToastRes(R.string.on_restoring_session_has_been_failed)
        }
    }

    override fun navigateToTermsConditions() {
        startActivity(TermsConditionActivity.Launcher.newIntent(this))
        finish()
    }

    override fun showNextPage() {
        finish()
    }

    override fun completeIntro() {
        startActivity(UploadIdActivity.newIntent(this, null, true, null))
        finish()
    }

    override fun onBackPressed() {
        // The default back behaviour runs only when the presenter declines the press.
        if (!isBackHandledByPresenter) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The presenter is detached before it is destroyed.
        presenter.detachView()
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // The view is attached again on every start.
        presenter.attachView(this)
    }

    /**
     * A navigation click is consumed when the presenter handles it as a back press; otherwise the
     * base class decides.
     */
    override fun interceptNavigationClick(): Boolean = isBackHandledByPresenter || super.interceptNavigationClick()

    private class OnBoardingPagerAdapter(fm: FragmentManager, private val pages: Array<OnboardingPage>) :
        FragmentPagerAdapter(fm) {

        override fun getItem(position: Int): Fragment {
            // With 3 pages, positions 0–2 build page fragments from each page's title, description
            // and background, and position 3 builds the home fragment.
            if (position < pages.size) {
                val page = pages[position]
                return OnboardingPageFragment.newInstance(page.title, page.description, page.backgroundRes)
            }
            return OnboardingHomeFragment.newInstance()
        }

        override fun getCount(): Int {
            // One more than the pages, for the trailing home page.
            return pages.size + 1
        }
    }

    companion object LAUNCHER {
        fun createIntent(context: Context) = Intent(context, OnBoardingActivity::class.java)
    }

    enum class LayoutMode {
        On, Off, Auto
    }

}
