/*
 * Shows the unpaid packages passed in through the launch intent, lets the user select some of
 * them, and hands the selection to the payment flow. The intent's items go into the injected
 * presenter. Each selection change from the adapter goes to the presenter and to the count label
 * and pay button. The presenter calls back through showPackages, showNicknames and
 * showSelectedPackages. It is attached in onStart, detached in onStop and destroyed in onDestroy,
 * so its callbacks reach this view only between onStart and onStop.
 */
package com.galtaro.shopandshipmobile.ui.main.unpaid

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.di.activity.UnpaidPackagesActivityComponent
import com.galtaro.shopandshipmobile.di.activity.UnpaidPackagesModule
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity
import com.galtaro.shopandshipmobile.util.fromHtml
import com.galtaro.shopandshipmobile.util.formatFloat
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.firebase.analytics.FirebaseAnalytics
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.activity_unpaid_packages,
    toolbar = R.id.toolbar
)
class UnpaidPackagesActivity : ToolbarActivity(), UnpaidPackagesView {

    companion object {
        /**
         * The items travel under the "arg_items" key that setupListeners reads back; an empty
         * array makes that method throw.
         */
        fun createIntent(context: Context, items: Array<PackageItem>): Intent {
            val intent = Intent(context, UnpaidPackagesActivity::class.java)
            intent.putExtra("arg_items", items)
            return intent
        }
    }

    @Inject
    lateinit var presenter: UnpaidPackagesPresenter

    private val adapter = UnpaidPackagesAdapter()
    /**
     * Stays empty until showPackages runs, so a pay label built earlier has no currency text.
     */
    private var currency: String = ""
    /**
     * Cleared by the first showPackages, so later reloads keep the user's scroll position.
     */
    private var shouldScrollToTop = true

    private lateinit var buttonPay: Button
    private lateinit var textViewSelectedPackagesCount: TextView
    private lateinit var recyclerView: RecyclerView

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    override fun initViews() {
        buttonPay = findViewById(R.id.buttonPay)
        textViewSelectedPackagesCount = findViewById(R.id.tvPackagesCount)
        recyclerView = findViewById(R.id.rvPackages)
    }

    override fun setupListeners() {
        // Each Parcelable is cast back to PackageItem; a missing extra throws instead of showing
        // an empty list.
        val items = intent.getParcelableArrayExtra("arg_items")?.map { it as PackageItem }?.toTypedArray()
                ?: throw RuntimeException("items should be defined.")

        if (items.isEmpty()) {
            throw RuntimeException("Items should contains at least one package.")
        }

        // The presenter is built here with the intent's items, so nothing may use the presenter
        // before this injection.
        UnpaidPackagesActivityComponent
                .builder()
                .appComponent(App.getAppComponent())
                .unpaidPackagesActivityModule(UnpaidPackagesModule(items))
                .build()
                .inject(this)
    }

    override fun initData(savedState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        recyclerView.addItemDecoration(
                DividerItemDecoration(this, R.drawable.thick_empty_divider, R.drawable.shadow_bottom, null, null)
        )
        recyclerView.adapter = adapter

        // Starts with nothing selected, so the pay button begins disabled with the plain label.
        updateSelectionUi(0, 0.0f)

        adapter.setSelectionListener(object : UnpaidPackagesAdapter.SelectionListener {
            override fun onSelectionChanged(selectedPackages: Set<String>, amount: Float) {
                // The presenter gets the selection before the label and button change, so its
                // state is current by the time Pay can be pressed.
                presenter.setSelection(selectedPackages, amount)
                updateSelectionUi(selectedPackages.size, amount)
            }
        })

        buttonPay.setOnClickListener { presenter.pushSelectedPackages() }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun showNicknames(nicknames: List<Nickname>) {
        adapter.setNicknames(nicknames)
    }

    override fun showPackages(packages: List<PackageItem>, selectedPackageNumbers: Set<String>, amount: Float) {
        // The currency comes from the first package only; an empty list leaves it empty.
        currency = packages.firstOrNull()?.currency ?: ""
        adapter.updatePackages(packages, selectedPackageNumbers) {
            // Scroll to the top only after the first load
            if (shouldScrollToTop) {
                // The scroll runs 300 ms after the adapter update finishes. It resets both the
                // position and the offset to the first row.
                recyclerView.postDelayed({
                    recyclerView.scrollToPosition(0)
                    (recyclerView.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(0, 0)
                }, 300)
                shouldScrollToTop = false
            }
        }
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun showSelectedPackages(selectedPackages: Array<PackageItem>) {
        // Request code 1001 is matched in onActivityResult to learn whether payment went through.
        startActivityForResult(PaymentFlowPaymentOptionActivity.createPackagesIntent(this, selectedPackages), 1001)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful payment closes this screen; a cancelled or failed one leaves the list
        // open for another try.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            finish()
        }

        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onResume() {
        super.onResume()
        // Reported on every resume, so coming back from the payment screen logs this screen again.
        firebaseAnalytics.setCurrentScreen(this, "UnpaidPackages", UnpaidPackagesActivity::class.java.simpleName)
    }

    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * For example, with 2 selected, an amount of 12.5 and currency "usd", the button is enabled
     * and shows formatFloat(12.5, 2) with "USD". With a count of 0 it is disabled, whatever the
     * amount.
     */
    private fun updateSelectionUi(count: Int, amount: Float) {
        textViewSelectedPackagesCount.text = resources
                .getQuantityString(R.plurals.selected_packages_count, count, count)
                .fromHtml()

        if (count > 0) {
            buttonPay.isEnabled = true
            buttonPay.text = getString(R.string.button_pay_sum, formatFloat(amount, 2), currency.toUpperCase())
        } else {
            buttonPay.isEnabled = false
            buttonPay.text = getString(R.string.button_pay)
        }
    }
}
