/*
 * Shows an article in a WebView with JavaScript enabled, on a toolbar screen. newIntent or
 * newIntentForItem wraps the article in a DiscoverMoreItem extra. setupListeners reads that extra
 * and injects the presenter through Dagger, which attaches in onStart and detaches in onStop.
 * After each page finishes, the page is checked for a backToMaterialsMenu function. If present,
 * back presses go to that function first. The activity only goes back when the function returns
 * false or nothing.
 */
package com.galtaro.shopandshipmobile.ui.articleviewer

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.util.Log
import android.view.View
import android.webkit.ValueCallback
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ProgressBar
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.articleviewer.ArticleViewerModule
import com.galtaro.shopandshipmobile.di.articleviewer.DaggerArticleViewerComponent
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R
import java.net.URI

@ToolbarActivityMeta(layout = R.layout.activity_article_viewer, toolbar = R.id.toolbar)
class ArticleViewerActivity : ToolbarActivity(), ArticleView {

    override fun showInvalidLink() {
        showToast(getString(R.string.article_link_is_incorrect))
        finish()
    }

    override fun loadUri(uri: URI) {
        // Cleared before each load; onPageFinished sets it again for the new page.
        hasBackNavigation = false
        mWebView.loadUrl(uri.toString())
    }

    override fun loadArticle(article: String) {
        hasBackNavigation = false
        // The android_asset base URL lets relative links and images in the HTML resolve against
        // the app's assets.
        mWebView.loadDataWithBaseURL("file:///android_asset/", article, "text/html", "utf-8", null)
    }

    override fun initViews() {
        mWebView = findViewById(R.id.webView)
        toolbarProgressBar = findViewById(R.id.toolbar_progress_bar)
    }

    override fun setupListeners() {
        // A missing extra throws, so the activity cannot run without an article.
        val item = intent.getParcelableExtra<DiscoverMoreItem>(ARG_ARTICLE)
                ?: throw RuntimeException("Article key should be specified.")

        // Injection fills mPresenter, which must happen before onStart calls attachView.
        DaggerArticleViewerComponent.builder()
                .userComponent(App.getAppComponent())
                .articleViewerModule(ArticleViewerModule(item))
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Enable javascript
        mWebView.settings.javaScriptEnabled = true
        mWebView.webViewClient = object : WebViewClient() {

            override fun onPageFinished(view: WebView, url: String?) {
                super.onPageFinished(view, url)

                toolbarProgressBar.visibility = View.GONE
                // evaluateJavascript returns the result as JSON text, so the comparison arrives as
                // the string "true" or "false".
                view.evaluateJavascript("javascript:typeof backToMaterialsMenu == \"function\"", object : ValueCallback<String> {
                    override fun onReceiveValue(value: String?) {
                        Log.d("CHECK_NAVIGATOR", value)
                        hasBackNavigation = value == "true"
                    }
                })
            }

            override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                toolbarProgressBar.visibility = View.VISIBLE
            }
        }
    }

    override fun onBackPressed() {
        if (hasBackNavigation) {
            mWebView.evaluateJavascript("javascript:backToMaterialsMenu();", object : ValueCallback<String> {
                override fun onReceiveValue(value: String?) {
                    Log.d("NAVIGATOR_ACTION", value)

                    // "null" is what comes back when the function returns nothing. In that case,
                    // or on "false", normal back runs. Any other value, such as "true", keeps the
                    // activity open.
                    when (value) {
                        "false", "null" -> super@ArticleViewerActivity.onBackPressed()
                    }
                }
            })
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity tears down.
        mPresenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        mPresenter.attachView(this)
    }

    override fun onStop() {
        mPresenter.detachView()
        super.onStop()
    }

    override fun showTitle(title: String) {
        setTitle(title)
    }

    override fun showLinkError(throwable: Throwable) {
        showToast(getString(R.string.article_link_is_incorrect) + ": " + throwable.localizedMessage)
        finish()
    }

    override fun showLoadingError(throwable: Throwable) {
        showToast(getString(R.string.article_loading_failed) + ": " + throwable.localizedMessage)
        finish()
    }

    lateinit var mPresenter: ArticlePresenter
    private lateinit var mWebView: WebView
    private lateinit var toolbarProgressBar: ProgressBar

    /**
     * True only when the loaded page defines backToMaterialsMenu.
     */
    private var hasBackNavigation = false

    companion object IntentFactory {
        private const val ARG_ARTICLE = "arg_article"

        fun newIntent(context: Context, key: String, title: String, link: String): Intent {
            val intent = Intent(context, ArticleViewerActivity::class.java)
            // The link becomes the item's description, where ArticlePresenter looks for it.
            val article = DiscoverMoreItem(key, 0, title, link)

            intent.putExtra(ARG_ARTICLE, article)
            return intent
        }

        fun newIntentForItem(context: Context, discoverableItem: DiscoverMoreItem): Intent {
            val intent = Intent(context, ArticleViewerActivity::class.java)
            intent.putExtra(ARG_ARTICLE, discoverableItem)
            return intent
        }
    }
}
