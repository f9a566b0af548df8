/*
 * Hosts the screen that lists featured items above a sign-up button, acting as the view for
 * DiscoverMorePresenter. setupListeners injects the presenter, and initData then configures the
 * list and hands the button's click stream to the presenter. The presenter is attached in onStart
 * and detached in onStop, and it sends items back through showDiscoverMoreItems, which builds an
 * adapter and routes each tapped item to a screen by its key. initData fetches the analytics
 * instance that onResume uses, so initData must run before the first resume.
 */
package com.galtaro.shopandshipmobile.ui.discovermore

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.widget.Button
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.discovermore.DaggerDiscoverMoreComponent
import com.galtaro.shopandshipmobile.di.discovermore.DiscoverMoreModule
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivity
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorActivity
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorActivity
import com.galtaro.shopandshipmobile.ui.signup.SignUpActivity
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.activity_discover_more,
    toolbar = R.id.toolbar
)
class DiscoverMoreActivity : ToolbarActivity(), DiscoverMoreView {

    companion object {
        fun createIntent(context: Context) = Intent(context, DiscoverMoreActivity::class.java)
    }

    @Inject
    lateinit var presenter: DiscoverMorePresenter

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var recyclerView: RecyclerView
    private lateinit var buttonSignUp: Button

    /**
     * Any load failure shows the message and then closes the screen, instead of leaving an empty
     * list on show.
     */
    override fun showError(t: Throwable) {
        showToast(t.localizedMessage)
        finish()
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
        buttonSignUp = findViewById(R.id.btnSignUp)
    }

    override fun navigateToSignUp() {
        startActivity(SignUpActivity.createIntent(this))
    }

    override fun setupListeners() {
        // Injects the presenter through the screen's component
        DaggerDiscoverMoreComponent.builder()
            .appComponent(App.getAppComponent())
            .discoverMoreModule(DiscoverMoreModule())
            .build()
            .inject(this)
    }

    /**
     * The presenter is a lateinit field, so injection must already have happened here or reading
     * it throws.
     */
    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        recyclerView.addItemDecoration(DividerItemDecoration(this, R.drawable.divider_with_padding_54))

        presenter.bindSignUpClicks(RxView.clicks(buttonSignUp))

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * This runs on every attach once items exist, so each call replaces the adapter with a new one
     * over the given array.
     */
    override fun showDiscoverMoreItems(discoverMoreItems: Array<DiscoverMoreItem>) {
        val adapter = DiscoverMoreAdapter(discoverMoreItems)

        // Two keys open their own screens. Every other item, such as an article, goes to the
        // article viewer along with the item itself.
        adapter.onItemClickListener = {
            when (it.key) {
                "DISCOVER_MORE_OFFICE_LOCATOR" -> startActivity(OfficeLocatorActivity.createIntent(this))
                "DISCOVER_MORE_RATE_CALCULATOR" -> startActivity(RateCalculatorActivity.create(this))
                else -> startActivity(ArticleViewerActivity.newIntentForItem(this, it))
            }
        }

        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * The screen is reported on each resume, so coming back from a screen opened here reports it
     * again.
     */
    override fun onResume() {
        super.onResume()
        val screenName = "Discover more"
        Log.e(DiscoverMoreActivity::class.java.simpleName, "Setting screen name: $screenName")
        firebaseAnalytics.setCurrentScreen(this, screenName, DiscoverMoreActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Attaching makes the presenter either start the load or show its cached array again.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

}
