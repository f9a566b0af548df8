/*
 * Shows the agreement page in a WebView with a checkbox and a Next button, and wraps each control
 * in an Rx stream for the presenter. setupListeners injects the presenter and initData then binds
 * to it, so injection must run first. onStart attaches the presenter, which loads the page. onStop
 * detaches it and onDestroy destroys it. Back presses and toolbar navigation clicks both start a
 * logout instead of their default behaviour. The WebView hides itself while a page loads, then
 * runs scripts on the finished page.
 */
package com.galtaro.shopandshipmobile.ui.termsconditions

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.Button
import android.widget.CheckBox
import android.widget.ProgressBar
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.termsconditions.DaggerTermsConditionComponent
import com.galtaro.shopandshipmobile.di.termsconditions.TermsConditionModule
import com.galtaro.shopandshipmobile.ui.main.MainActivity
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_terms_conditions,
    toolbar = R.id.toolbar
)
class TermsConditionActivity : ToolbarActivity(),
    TermsConditionView {

    companion object Launcher {
        fun newIntent(context: Context, bundle: Bundle? = null): Intent {
            return Intent(context, TermsConditionActivity::class.java)
        }
    }

    /**
     * Set after each page finish to whether the loaded page defines a backToMaterialsMenu
     * function.
     */
    private var agreed = false

    /**
     * Always returns true, reporting the event as handled after logout has started.
     */
    private fun handleBackPress(): Boolean {
        presenter.logout()
        return true
    }

    override fun initViews() {
    }

    /**
     * Builds the Dagger component from the app component and fills the presenter field.
     */
    override fun setupListeners() {
        DaggerTermsConditionComponent
            .builder()
            .appComponent(App.getAppComponent())
            .termsConditionModule(TermsConditionModule())
            .build()
            .inject(this)
    }

    /**
     * Stays unset until injection. Reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var presenter: TermsConditionPresenter

    private lateinit var webView: WebView
    private lateinit var progressBar: ProgressBar
    private lateinit var agreeCheckBox: CheckBox
    private lateinit var nextButton: Button

    override fun initData(savedInstanceState: Bundle?) {

        webView = findViewById(R.id.webView)
        agreeCheckBox = findViewById(R.id.agreeCB)
        progressBar = findViewById(R.id.toolbar_progress_bar)
        nextButton = findViewById(R.id.buttonNext)

        // Initialize presenter binding
        presenter.bindNextClicks(RxView.clicks(nextButton).share())
        // share() lets any number of subscribers use one view listener.
        presenter.bindAgreeChanges(RxCompoundButton.checkedChanges(agreeCheckBox).share())

        // JavaScript must be enabled for the evaluateJavascript check and the injected
        // element-hiding scripts to run.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        // onPageStarted and onPageFinished swap the progress bar and the WebView, so the user sees
        // the page only after it has loaded.
        webView.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                progressBar.visibility = View.GONE
                webView.visibility = View.VISIBLE
                // The callback receives the expression's result as a JSON string, "true" or
                // "false", so the comparison is against the text "true".
                view.evaluateJavascript("javascript:typeof backToMaterialsMenu == \"function\"", ValueCallback<String> {
                    Log.d("CHECK_NAVIGATOR", it)
                    agreed = (it == "true")
                })
                // Hide the page's header, footer, app banner and widgets
                webView.loadUrl("javascript:(function() { var head = document.getElementsByClassName('header')[0].style.display='none'; })()");
                // Each script is a separate loadUrl call. If the page has no element with a given
                // class, indexing [0] fails only that one script, and the others still run.
                webView.loadUrl("javascript:(function() { var head = document.getElementsByClassName('container sns-footer')[0].style.display='none'; })()");
                webView.loadUrl("javascript:(function() { var head = document.getElementsByClassName('installapp-banner ng-hide')[0].style.display='none'; })()");
                webView.loadUrl("javascript:(function() { var head = document.getElementsByClassName('widgets-area')[0].style.display='none'; })()");
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                progressBar.visibility = View.VISIBLE
                webView.visibility = View.INVISIBLE
            }
        }
    }

    /**
     * The presenter calls this on every attach, so the page reloads each time the activity starts.
     */
    override fun loadUrl(link: String) {
        webView.loadUrl(link)
    }

    override fun navigateToOnBoarding() {
        // finish() removes this screen after logout, so back from onboarding does not return here.
        startActivity(OnBoardingActivity.LAUNCHER.createIntent(this))
        finish()
    }

    override fun navigateToMain() {
        // Unlike onboarding navigation, this leaves the activity on the back stack.
        startActivity(MainActivity.createIntent(this))
    }

    override fun setNextEnabled(enabled: Boolean) {
        nextButton.isEnabled = enabled
    }

    override fun setAgreeEnabled(enabled: Boolean) {
        agreeCheckBox.isEnabled = enabled
    }

    override fun onBackPressed() {
        // handleBackPress always returns true, so super.onBackPressed never runs and back always
        // logs out.
        if (!handleBackPress()) {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun interceptNavigationClick(): Boolean {
        // The short-circuit means the parent's interceptNavigationClick is never reached.
        return handleBackPress() || super.interceptNavigationClick()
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
