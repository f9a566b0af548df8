/*
 * Lists the package history. It injects its presenter, wires up the list, pull-to-refresh and row
 * clicks, and implements the view the presenter drives. The presenter is attached in onStart and
 * detached in onStop, so updates reach this screen only between those calls. The empty label and
 * refresh spinner are shared by showLoading, showEmpty and showPackages, and each of these sets
 * only part of their state.
 */
package com.galtaro.shopandshipmobile.ui.main.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.di.activity.PackageHistoryActivityComponent
import com.galtaro.shopandshipmobile.di.activity.PackageHistoryModule
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.main.PackageAdapter
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_package_history, toolbar = R.id.toolbar)
class PackageHistoryActivity : ToolbarActivity(), PackageHistoryView {

    private lateinit var recyclerView: RecyclerView
    private lateinit var emptyView: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    /**
     * Created with the activity, so the same adapter and its list survive each attach and detach
     * cycle of the presenter.
     */
    private val adapter = PackageAdapter()

    lateinit var presenter: PackageHistoryPresenter

    override fun showError(error: Throwable) {
        showToast(error.localizedMessage)
    }

    override fun showPackages(packages: Array<PackageItem>) {
        adapter.setPackages(packages.toList())
        // This hides the empty view when there are packages and shows it again otherwise.
        // showEmpty sets its text.
        if (packages.isNotEmpty()) {
            emptyView.visibility = View.GONE
        } else {
            emptyView.visibility = View.VISIBLE
        }
    }

    override fun showLoading() {
        // Clearing the text keeps the empty label blank while the spinner runs.
        emptyView.text = null
        swipeRefreshLayout.isRefreshing = true
    }

    override fun showEmpty() {
        // Called whenever loading stops, not only for an empty result; whether the label is
        // visible is decided separately in showPackages.
        emptyView.text = getString(R.string.empty_package_history)
        swipeRefreshLayout.isRefreshing = false
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.rvPackages)
        emptyView = findViewById(R.id.empty)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

    }

    override fun setupListeners() {

        // Builds the activity component and injects the presenter. This must finish before
        // onStart, onStop, onDestroy or the refresh listener read the lateinit presenter.
        PackageHistoryActivityComponent.builder()
            .appComponent(App.getAppComponent())
            .packageHistoryActivityModule(PackageHistoryModule())
            .build()
            .inject(this)
    }

    override fun initData(state: Bundle?) {
        // Each pull calls loadPackages directly, without the loading check that attachView
        // applies.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.loadPackages()
        }

        with(recyclerView) {
            layoutManager = LinearLayoutManager(
                this@PackageHistoryActivity,
                RecyclerView.VERTICAL, false
            )
            addItemDecoration(
                DividerItemDecoration(
                    this@PackageHistoryActivity,
                    R.drawable.thick_divider,
                    R.drawable.bottom_item_shadow,
                    null,
                    null
                )
            )
            // The qualified reference is needed because inside with(recyclerView) a bare adapter
            // would mean the RecyclerView's own property.
            adapter = this@PackageHistoryActivity.adapter
        }

        adapter.listener = object : PackageAdapter.PackageClickListener {
            override fun onPackageClick(packageItem: PackageItem) {
                startActivity(PackageActivity.buildByPackageIntent(this@PackageHistoryActivity, packageItem))
            }

        }
        // Set here because onResume reads it, so initData must run before the first onResume.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    override fun setNicknames(nicknames: List<Nickname>) {
        adapter.setNicknames(nicknames)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "PackageHistoryList", PackageHistoryActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Attaching replays the stored state. It also triggers the first load when nothing has
        // been loaded and nothing is loading.
        presenter.attachView(this)
    }

    override fun onStop() {
        // Detaching before super.onStop means results that arrive from here on are kept in the
        // state object rather than sent to a stopping screen.
        presenter.detachView()
        super.onStop()
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, PackageHistoryActivity::class.java)
        }
    }
}
