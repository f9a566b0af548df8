/*
 * Shows a list of mailboxes, split into priority and other cities, loaded by an injected
 * MailboxesPresenter. The presenter is injected in setupListeners, attached to this view in
 * onStart and detached in onStop. While attached, it pushes CitiesState values into showStatus,
 * which drives the swipe-refresh spinner and rebuilds the RecyclerView adapter. Tapping an entry
 * opens MailboxActivity for a result, and a successful return, like a pull to refresh, asks the
 * presenter to reload. showLoginPrompt overlays a deactivated-account fragment, and each resume
 * reports the screen to Firebase Analytics.
 */
package com.galtaro.shopandshipmobile.ui.mailbox

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.cityload.CitiesState
import com.galtaro.shopandshipmobile.di.mailbox.MailboxComponentBuilder
import com.galtaro.shopandshipmobile.di.mailbox.MailboxesModule
import com.galtaro.shopandshipmobile.ui.deactivated.DeactivatedAccountFragment
import com.galtaro.shopandshipmobile.ui.mailbox.mailbox.MailboxActivity
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration as DividerDecoration
import com.galtaro.shopandshipmobile.util.transaction
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_my_addresses.*
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_my_addresses, toolbar = R.id.toolbar)
class MailboxesActivity : ToolbarActivity(), MailboxesView {

    /**
     * Loading turns the spinner on, and an error shows a toast and stops it, falling back to the
     * generic string when the error has no localized message; a loaded state stops it too and
     * builds a fresh adapter, replacing any previous one.
     */
    override fun showStatus(mailboxes: CitiesState) {
        when (mailboxes) {
            CitiesState.LoadingState -> showLoading()
            is CitiesState.ErrorState -> {
                showToast(mailboxes.error.localizedMessage ?: getString(R.string.unexpected_error))
                hideLoading()
            }
            is CitiesState.LoadedState -> {
                hideLoading()
                val adapter = MailboxListAdapter(
                    mailboxes.priorityCities,
                    mailboxes.otherCities
                )
                // Opening a mailbox with REFRESH_MAILBOX lets onActivityResult reload the list
                // when that screen returns RESULT_OK.
                adapter.onMailboxClick = {
                    startActivityForResult(
                        MailboxActivity.createIntent(this@MailboxesActivity, it),
                        REFRESH_MAILBOX
                    )
                }
                recyclerView.adapter = adapter
            }
        }
    }

    /**
     * Assigned in initViews, so showLoading and hideLoading throw if they run before it.
     */
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    fun showLoading() {
        swipeRefreshLayout.isRefreshing = true
    }

    fun hideLoading() {
        swipeRefreshLayout.isRefreshing = false
    }

    override fun showLoginPrompt() {
        // The holder is made visible first so the fragment replacing its contents can be seen.
        holderDeactivated.visibility = View.VISIBLE
        supportFragmentManager.transaction {
            replace(
                R.id.holderDeactivated,
                DeactivatedAccountFragment.newInstance()
            )
        }
    }

    override fun initViews() {
        recyclerView = findViewById(R.id.recyclerViewMailboxes)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
    }

    override fun setupListeners() {
        // This builds the mailbox component and injects presenter, which must happen before
        // onStart, because attachView reads that lateinit field.
        MailboxComponentBuilder.builder()
            .userComponent(App.getAppComponent())
            .mailboxesModule(MailboxesModule())
            .build()
            .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // A pull to refresh only asks the presenter to reload; the spinner and list change when
        // the presenter calls showStatus.
        swipeRefreshLayout.setOnRefreshListener { presenter.refresh() }
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.addItemDecoration(
            DividerDecoration(
                this,
                R.drawable.divider_with_padding_72,
                R.drawable.bottom_item_shadow
            )
        )
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    private lateinit var recyclerView: RecyclerView
    @Inject
    lateinit var presenter: MailboxesPresenter
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only request 1001 with RESULT_OK triggers a reload, so any other result leaves the
        // current list unchanged.
        if (requestCode == REFRESH_MAILBOX && resultCode == RESULT_OK)
            presenter.refresh()
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {

        super.onResume()
        firebaseAnalytics.setCurrentScreen(
            this, "MyAddress",
            MailboxesActivity::class.java.simpleName
        )

    }

    override fun onStart() {
        super.onStart()
        // Pairs with detachView in onStop, so status updates reach this view only while it is
        // started.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    companion object {
        private const val REFRESH_MAILBOX = 1001

        fun newIntent(context: Context): Intent = Intent(context, MailboxesActivity::class.java)
    }
}
