/*
 * Shows the About screen as a vertical list of discover-more items, and tapping one opens the
 * article viewer. The activity is injected through the about Dagger component. It attaches itself
 * to AboutPresenter in onStart and detaches in onStop. The presenter pushes either the item list
 * or an error back through AboutView, and an error ends the screen.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.about

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.di.about.AboutModule
import com.galtaro.shopandshipmobile.di.about.DaggerAboutComponent
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleViewerActivity
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreAdapter
import com.galtaro.shopandshipmobile.ui.discovermore.DiscoverMoreItem
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R
import javax.inject.Inject

@ToolbarActivityMeta(layout = R.layout.activity_about, toolbar = R.id.toolbar)
class AboutActivity : ToolbarActivity(), AboutView {
    /**
     * Callers build the launch intent here instead of constructing it themselves; it carries no
     * extras.
     */
    companion object Launcher {
        fun createIntent(context: Context): Intent {
            return Intent(context, AboutActivity::class.java)
        }
    }

    /**
     * The inject call in setupListeners fills this, and onStart reads it, so injection has to
     * happen before onStart or the lateinit access throws.
     */
    @Inject
    lateinit var presenter: AboutPresenter

    private lateinit var recyclerView: RecyclerView

    /**
     * A failed load leaves nothing to show, so the activity finishes right after the toast.
     */
    override fun onError(t: Throwable) {
        showToast(t.localizedMessage ?: getString(R.string.unexpected_error))
        finish()
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.recyclerView)
    }

    override fun setupListeners() {
        DaggerAboutComponent.builder()
                .userComponent(App.getAppComponent())
                .aboutModule(AboutModule())
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false
        )
        recyclerView.addItemDecoration(
                DividerItemDecoration(
                        context = this,
                        dividerRes = R.drawable.divider_with_padding_54
                )
        )
    }

    /**
     * Each call replaces any previous adapter with a new one, and a tap opens the article viewer
     * for the tapped item.
     */
    override fun showDiscoverMoreItems(discoverMoreItems: Array<DiscoverMoreItem>) {
        val adapter = DiscoverMoreAdapter(discoverMoreItems)
        adapter.onItemClickListener = {
            startActivity(
                    ArticleViewerActivity.newIntentForItem(
                            context = this,
                            discoverableItem = it
                    )
            )
        }
        recyclerView.adapter = adapter
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }


    /**
     * Attaching on every start lets the presenter reuse its kept items instead of loading again
     * when the screen comes back from the background.
     */
    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }
}
