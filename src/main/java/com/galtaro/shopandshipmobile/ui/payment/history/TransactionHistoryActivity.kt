/*
 * Shows a list of payment transactions with pull-to-refresh, acting as the view that
 * TransactionHistoryPresenter drives. setupListeners builds the Dagger component and injects the
 * presenter, while initViews wires the list, the empty label and the refresh gesture. The
 * presenter then calls back through showLoading, showEmpty, showTransactions and showError. The
 * presenter is attached in onStart and detached in onStop, so its view state forwards results only
 * while the screen is started; onDestroy releases the presenter.
 */
package com.galtaro.shopandshipmobile.ui.payment.history

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.TransactionHistoryResponse
import com.galtaro.shopandshipmobile.payment.di.DaggerTransactionHistoryComponent
import com.galtaro.shopandshipmobile.payment.di.TransactionHistoryModule
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(toolbar = R.id.toolbar, layout = R.layout.activity_transaction_history)
class TransactionHistoryActivity : ToolbarActivity(), TransactionHistoryView {

    companion object {
        /**
         * Callers start this screen with this intent, which carries no extras because the screen
         * loads its own data through the presenter.
         */
        fun createIntent(context: Context): Intent = Intent(context, TransactionHistoryActivity::class.java)
    }


    private lateinit var transactionHistoryRV: RecyclerView
    private lateinit var textViewEmpty: TextView
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout

    @Inject
    lateinit var presenter: TransactionHistoryPresenter
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initData(savedInstanceState: Bundle?) {

    }

    override fun showError(error: Throwable) {

       // Shows the error's localized message, and the list and empty label keep whatever they
       // already showed.
       showToast(error.localizedMessage)
    }

    /**
     * Called when a load starts, or when a view attaches while a load is running; it clears the
     * empty label so only the refresh spinner shows.
     */
    override fun showLoading() {
        textViewEmpty.text = null
        swipeRefreshLayout.isRefreshing = true
    }

    /**
     * Called whenever a load finishes, including after a successful result, so the spinner stops
     * here; the label text only matters while the label is visible.
     */
    override fun showEmpty() {
        textViewEmpty.text = "NO Result"
        swipeRefreshLayout.isRefreshing = false
    }

    override fun initViews() {
        transactionHistoryRV = findViewById(R.id.transactionHistoryRV)
        textViewEmpty = findViewById(R.id.empty)
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)

        transactionHistoryRV.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        transactionHistoryRV.addItemDecoration(
      
          DividerItemDecoration(this,
          R.drawable.thick_divider,
          R.drawable.bottom_item_shadow,
          null,
          null
        ))
        // Starts with an empty adapter so the list has one before any data arrives;
        // showTransactions replaces the whole adapter rather than updating it.
        transactionHistoryRV.adapter = TransactionHistoryAdapter(emptyArray())

        textViewEmpty.visibility = View.VISIBLE

        // Pull-to-refresh starts a fresh request, and the view state turns the spinner on through
        // showLoading when that request subscribes.
        swipeRefreshLayout.setOnRefreshListener {
            presenter.loadTransactions()
        }
        // Kept for onResume, which reports this screen to analytics each time it comes to the
        // foreground.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

    }

    override fun showTransactions(transactionsResponse: TransactionHistoryResponse) {
        // An empty list replaces the current adapter with an empty one and shows the empty message.
        if (!transactionsResponse.transaction.isEmpty()) {
            transactionHistoryRV.adapter = TransactionHistoryAdapter(transactionsResponse.transaction)
            textViewEmpty.visibility = View.GONE
        } else {
            transactionHistoryRV.adapter = TransactionHistoryAdapter(transactionsResponse.transaction)
            textViewEmpty.text = "NO Result"
            textViewEmpty.visibility = View.VISIBLE

        }
    }

    /**
     * Needs the app component to be built; presenter is lateinit and only usable after this runs.
     */
    override fun setupListeners() {
        DaggerTransactionHistoryComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(TransactionHistoryModule())
                .build()
                .inject(this)
    }

    override fun onDestroy() {
        // Releases the presenter before the activity itself is torn down.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this,"transaction History",TransactionHistoryActivity::class.java.simpleName)

    }

    override fun onStart() {
        super.onStart()
        // Attaching replays any stored progress, result or pending error, and starts a load if
        // none has finished and none is running.
        presenter.attachView(this)

    }

    override fun onStop() {
        // Detaching before super.onStop keeps later results from reaching a stopped screen; they
        // are stored and replayed on the next onStart.
        presenter.detachView()
        super.onStop()
    }
}
