/*
 * Hosts the onboarding home panels in a child container and shows whichever one HomePresenterImpl
 * picks. Injection happens in attachView. It builds a Dagger component from the app component and
 * from the onboarding presenter taken from the host activity, and that presenter becomes the one
 * the router reports panel changes and events to. The presenter is attached in onStart and
 * detached in onStop. Panel changes made while the fragment is stopped therefore reach the screen
 * only on the next start, when the attach replays the current panel.
 */
package com.galtaro.shopandshipmobile.ui.onboarding.home

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.onboarding.DaggerOnBoardingPresenterComponent
import com.galtaro.shopandshipmobile.di.onboarding.OnBoardingComponent
import com.galtaro.shopandshipmobile.di.onboarding.OnBoardingPresenterModule
import com.galtaro.shopandshipmobile.ui.onboarding.ComponentProvider
import com.galtaro.shopandshipmobile.ui.onboarding.last.HasOnBoardingRouter
import com.galtaro.shopandshipmobile.ui.onboarding.login.LoginFragment
import com.galtaro.shopandshipmobile.ui.onboarding.resetpassword.ResetPasswordFragment
import com.galtaro.shopandshipmobile.ui.onboarding.welcome.WelcomeFragment
import javax.inject.Inject
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R

/**
 * Last page of the onboarding pager: holds the welcome, login and reset-password panels and is
 * their router.
 */
class OnboardingHomeFragment : BaseFragment(), HasOnBoardingRouter, HomeView {

    @Inject override lateinit var presenter: HomePresenterImpl

    companion object {
        fun newInstance(): OnboardingHomeFragment = OnboardingHomeFragment()
    }

    /**
     * The cast of the activity is unchecked. A host activity that is not a ComponentProvider
     * throws ClassCastException here, before anything is injected.
     */
    override fun attachView(view: BaseView) {
        // The host activity's component hands out the onboarding presenter the router reports to.
        @Suppress("UNCHECKED_CAST")
        val onboardingPresenter = (activity as ComponentProvider<OnBoardingComponent>).component.getPresenter()
        DaggerOnBoardingPresenterComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(OnBoardingPresenterModule(onboardingPresenter))
                .build()
                .inject(this)
    }

    /**
     * Left empty, since the presenter is detached in onStop instead.
     */
    override fun detachView() {}

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? =
        inflater.inflate(R.layout.fragment_onboarding_home, container, false)

    override fun onStart() {
        super.onStart()
        // Attaching makes HomePresenterImpl call showPanel, so the current panel is put in place
        // each time the fragment starts.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun showWelcome() = showPanel(WelcomeFragment::class.java) { WelcomeFragment.newInstance() }

    override fun showLogin() = showPanel(LoginFragment::class.java) { LoginFragment.newInstance() }

    override fun showResetPassword() = showPanel(ResetPasswordFragment::class.java) { ResetPasswordFragment.newInstance() }

    /**
     * A panel already shown stays, with what was typed into it.
     */
    private fun showPanel(type: Class<out Fragment>, create: () -> Fragment) {
        // Only the fragment now in the panel container counts. Example: if a LoginFragment is
        // there and showLogin runs again after onStart, this returns without building a new one.
        if (type.isInstance(childFragmentManager.findFragmentById(R.id.onboardingPanel))) return
        // replace removes whatever panel is in the container. The commit runs asynchronously, so
        // findFragmentById sees the new panel only after the transaction has executed.
        childFragmentManager.beginTransaction()
                .replace(R.id.onboardingPanel, create())
                .commit()
    }
}
