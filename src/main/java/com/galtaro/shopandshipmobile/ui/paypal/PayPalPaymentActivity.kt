/*
 * Shows a PayPal payment page in a WebView and turns the page it redirects to into an activity
 * result. The caller builds the launch intent with createIntent. setupListeners injects the
 * presenter, and initData installs a WebViewClient before loading the page. Each navigation goes
 * through handleUrl, which either lets the WebView load the URL or ends the activity through
 * setPaymentResult or cancelPayment.
 */
package com.galtaro.shopandshipmobile.ui.paypal

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.WebResourceRequest
import android.webkit.WebView
import android.webkit.WebViewClient
import androidx.annotation.RequiresApi
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.paypal.DaggerPayPalPaymentComponent
import com.galtaro.shopandshipmobile.di.paypal.PayPalPaymentModule
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_pay_pal_payment.*
import mvp.BaseView
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(toolbar = R.id.toolbar, layout = R.layout.activity_pay_pal_payment)
class PayPalPaymentActivity : ToolbarActivity(), BaseView {
    @Inject
    lateinit var presenter: PayPalPaymentPresenter

    /**
     * Holds the extra keys. Callers read RESULT_TOKEN, and RESULT_PAYER_ID when it is present,
     * from the returned intent.
     */
    companion object Launcher {
        private const val ARG_URL = "arg_pay_pal_url"
        const val RESULT_TOKEN = "result_token"
        const val RESULT_PAYER_ID = "result_payer_id"

        /**
         * A null url is stored as given, and initData then throws at launch, so callers must pass
         * a page address.
         */
        fun createIntent(context: Context, url: String?): Intent {
            val intent = Intent(context, PayPalPaymentActivity::class.java)
            intent.putExtra(ARG_URL, url)
            return intent
        }
    }

    override fun setupListeners() {
        // Builds the payment component on the app component and injects this activity, which fills
        // presenter.
        DaggerPayPalPaymentComponent.builder()
                .appComponent(App.getAppComponent())
                .module(PayPalPaymentModule())
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        webView.settings.javaScriptEnabled = true

        webView.webViewClient = object : WebViewClient() {
            @Suppress("DEPRECATION")
            override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
                return url?.let { handleUrl(it) } ?: false
            }


            // Request-based overload, available from API 24. Returning true stops the WebView from
            // loading a URL that handleUrl has already turned into a result.
            @RequiresApi(Build.VERSION_CODES.N)
            override fun shouldOverrideUrlLoading(view: WebView?, request: WebResourceRequest?): Boolean {
                return request?.url?.toString()?.let { handleUrl(it) } ?: false
            }

            // Handles the redirect back from PayPal; returns true when the payment flow is finished
            private fun handleUrl(urlStr: String): Boolean {
                // Only the part before '?' is logged, so the token and PayerID query values never
                // reach the log.
                Log.d("URL", urlStr.substringBefore('?'))
                with(Uri.parse(urlStr)) {
                    // Non-hierarchical URIs such as mailto: and URLs on any other host load
                    // normally.
                    if (!isHierarchical || host != "example.com") {
                        return false
                    }

                    val token = getQueryParameter("token")
                    val payerId = getQueryParameter("PayerID")
                    val save = getQueryParameter("save")

                    // A save parameter takes precedence over the other checks. For example,
                    // ?save=1&token=ABC returns OK with the token and no payer ID; any other save
                    // value, or a missing token, cancels.
                    if (save != null) {
                        if (save == "1" && token != null) {
                            setPaymentResult(token, null)
                        } else {
                            cancelPayment()
                        }
                        return true
                    }

                    // Approval redirect, for example ?token=ABC&PayerID=XYZ, which returns both
                    // values.
                    if (token != null && payerId != null) {
                        setPaymentResult(token, payerId)
                        return true
                    }

                    // A token without a PayerID ends the flow as canceled.
                    if (token != null) {
                        cancelPayment()
                        return true
                    }
                }

                // A URL on the matching host with neither a token nor a save parameter loads as an
                // ordinary page.
                return false
            }

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)
                toolbar_progress_bar.visibility = View.GONE
            }

            // The toolbar spinner is shown when each page starts and hidden when it finishes.
            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                toolbar_progress_bar.visibility = View.VISIBLE
            }

        }

        // The URL extra is mandatory, and launching without it fails with a RuntimeException.
        val url =
                intent.getStringExtra(ARG_URL) ?: throw RuntimeException("Url is required.")

        webView.loadUrl(url)
    }

    override fun initViews() {
    }

    private fun cancelPayment() {
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    /**
     * RESULT_TOKEN is always set, but RESULT_PAYER_ID is added only on the approval path, so
     * callers must handle its absence.
     */
    private fun setPaymentResult(token: String, payerId: String?) {
        val result = Intent()
        result.putExtra(RESULT_TOKEN, token)
        if (payerId != null) {
            result.putExtra(RESULT_PAYER_ID, payerId)
        }
        setResult(Activity.RESULT_OK, result)
        finish()
    }
}
