/*
 * Splash screen that hosts SplashPresenter and turns its decisions into screen transitions. The
 * presenter is injected through a Dagger component built on the app component. It is attached in
 * onStart and detached in onStop, so it calls back only while the activity is visible, and
 * onDestroy destroys it. Each navigation callback starts one activity: main, ID upload or
 * onboarding.
 */
package com.galtaro.shopandshipmobile.ui.splash

import android.content.Intent
import android.graphics.PorterDuff
import android.os.Bundle
import android.util.Log
import androidx.core.content.ContextCompat
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.onboarding.DaggerSplashComponent
import com.galtaro.shopandshipmobile.di.onboarding.SplashModule
import com.galtaro.shopandshipmobile.session.SessionService
import com.galtaro.shopandshipmobile.ui.main.MainActivity
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.galtaro.shopandshipmobile.ui.signup.uploadId.UploadIdActivity
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_splash.*
import mvp.NoToolbarActivity
import mvp.NoToolbarActivityMeta
import net.galtaro.ags.R

@NoToolbarActivityMeta(layout = R.layout.activity_splash)
class SplashActivity : NoToolbarActivity(), SplashView {

    @Inject
    lateinit var presenter: SplashPresenter

    override fun initViews() {
        // SRC_IN recolours the spinner with the icons colour while keeping the drawable's own
        // shape.
        progressBar.indeterminateDrawable.setColorFilter(
                ContextCompat.getColor(this, R.color.icons),
                PorterDuff.Mode.SRC_IN
        )
    }

    override fun setupListeners() {
        val coreComponent = App.getAppComponent()
        val component = DaggerSplashComponent.builder()
                .setAppComponent(coreComponent)
                .setModule(SplashModule())
                .build()
        // presenter is a lateinit field filled only by this inject call, so onStart, onStop and
        // onDestroy fail if it has not run first.
        component.inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        val intent = intent
        // Logs the launch extras, or No Intent when the launch intent carries no extras.
        Log.d("INTENT", intent.extras?.toString() ?: "No Intent")
    }

    override fun openMain() {
        startActivity(MainActivity.createIntent(applicationContext))
    }

    override fun navigate(navigateTo: SessionService.SessionState, message: String?) {
        // SignedOut opens main, passes on this activity's extras and does not finish the splash.
        // Expired sends the user to ID upload and finishes. Any other state, SignedIn included,
        // goes to onboarding.
        if (navigateTo is SessionService.SessionState.SignedOut) {
            startActivity(MainActivity.createIntent(applicationContext, intent.extras))
        } else if (navigateTo is SessionService.SessionState.Expired) {
            startActivity(UploadIdActivity.newIntent(applicationContext, null, true, null))
            finish()
        } else {
            openOnBoarding()
        }
    }

    override fun openOnBoarding() {
        startActivity(Intent(this, OnBoardingActivity::class.java))
        finish()
    }

    override fun showSessionError(error: Throwable) {
        showToast(getString(R.string.on_restoring_session_has_been_failed))
        error.printStackTrace()
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}
