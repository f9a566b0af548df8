/*
 * Shows the welcome screen and turns its sign-up, discover-more and log-in taps into Rx streams,
 * which it hands to an injected WelcomePresenter. The presenter is built in attachView from the
 * parent's router. It is attached in onStart, detached in onStop and destroyed in onDestroy.
 * Analytics is set up in onViewCreated and reports the screen on each resume.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.welcome

import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.onboarding.DaggerOnBoardingCardComponent
import com.galtaro.shopandshipmobile.di.onboarding.WelcomeModule
import com.galtaro.shopandshipmobile.ui.onboarding.last.HasOnBoardingRouter
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

class WelcomeFragment : BaseFragment(), BaseView {

    companion object {
        private const val MAIN_VIEW = R.layout.panel_content_home
        fun newInstance(): WelcomeFragment { return WelcomeFragment() }
    }

    @Inject lateinit var mPresenter: WelcomePresenter
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun attachView(view: BaseView) {

        // The module receives the parent fragment's router presenter, so the parent must be a
        // HasOnBoardingRouter. Injection must happen before onCreateView uses mPresenter.
        DaggerOnBoardingCardComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(WelcomeModule((parentFragment as HasOnBoardingRouter).presenter))
                .build()
                .inject(this)
    }

    override fun detachView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        val view = inflater.inflate(MAIN_VIEW, container, false)

        val textViewLogIn = view.findViewById<TextView>(R.id.textViewLogIn)
        val viewDetaches = RxView.detaches(view)
        // takeUntil on the view's detach event makes each click stream complete once this view is
        // detached.
        val signUpClicks = RxView.clicks(view.findViewById(R.id.btnSignUp)).takeUntil(viewDetaches)
        val discoverMoreClicks = RxView.clicks(view.findViewById(R.id.btnDiscoverMore)).takeUntil(viewDetaches)
        val logInClicks = RxView.clicks(textViewLogIn).takeUntil(viewDetaches)

        mPresenter.bindClicks(signUpClicks, discoverMoreClicks, logInClicks)

        return view
    }

    override fun onDestroy() {
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()

        val SCREEN_NAME = "AppStart"

        Log.e(WelcomeFragment::class.java.simpleName, "Setting screen name: $SCREEN_NAME")
        // activity!! throws when the fragment has no activity.
        firebaseAnalytics.setCurrentScreen(activity!!, SCREEN_NAME, WelcomeFragment::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()

        mPresenter.attachView(this)
    }

    override fun onStop() {

        mPresenter.detachView()
        super.onStop()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
    }
}
