/*
 * Shows the account's payment options screen: a credit card row, a PayPal row, an optional
 * auto-pay row and a transaction history link. An injected PaymentOptionsPresenter is attached in
 * onStart and detached in onStop. It feeds the current PaymentMethodsState back through
 * showCreditCards, which tints, enables and wires the rows for loading, failure or success. Row
 * clicks go to the presenter, which picks the target screen and calls one of the show methods here
 * to start that activity. Views are looked up in initViews and the presenter is injected in
 * setupListeners, so both must run before onStart uses them.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.editpaymentoptions

import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.core.widget.ImageViewCompat

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.di.component.DaggerEditPaymentOptionsComponent
import com.galtaro.shopandshipmobile.di.component.EditPaymentOptionsModule
import com.galtaro.shopandshipmobile.ui.myaccount.autopay.AutoPayActivity
import com.galtaro.shopandshipmobile.ui.myaccount.creditcardlist.CreditCardListActivity
import com.galtaro.shopandshipmobile.ui.myaccount.editcard.AddCreditCardActivity
import com.galtaro.shopandshipmobile.ui.myaccount.paypal.PayPalDetailsActivity
import com.galtaro.shopandshipmobile.ui.payment.history.TransactionHistoryActivity
import com.google.android.material.snackbar.Snackbar

import javax.inject.Inject

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.activity_edit_payment_options,
    toolbar = R.id.toolbar
)
class EditPaymentOptionsActivity : ToolbarActivity(), PaymentOptionsView {

    companion object {
        /**
         * The intent carries no extras, because all data for the screen comes from the presenter's
         * store.
         */
        fun createIntent(context: Context): Intent {
            return Intent(context, EditPaymentOptionsActivity::class.java)
        }
    }

    /**
     * Filled by the Dagger injection in setupListeners, and used first in onStart, so reading it
     * before injection throws for an uninitialized lateinit.
     */
    @Inject
    lateinit var presenter: PaymentOptionsPresenter

    /**
     * Row containers whose click listeners are swapped by showCreditCards and setAutoPayVisible as
     * the load state changes.
     */
    private lateinit var creditCardsLayout: View
    private lateinit var payPalLayout: View
    private lateinit var autoPayLayout: View

    /**
     * The spinner takes the place of cardsArrow while loading. The logos and arrows are re-tinted
     * per state.
     */
    private lateinit var cardsProgressBar: ProgressBar
    private lateinit var cardsArrow: ImageView
    private lateinit var payPalArrow: ImageView
    private lateinit var cardsLogo: ImageView
    private lateinit var payPalLogo: ImageView
    private lateinit var cardsText: TextView
    private lateinit var payPalText: TextView

    /**
     * Wired once in initData and left alone by every load state, so history stays reachable while
     * loading or after a failure.
     */
    private lateinit var transactionHistoryText: TextView

    override fun showCreditCardList() {
        startActivity(CreditCardListActivity.createIntent(this))
    }

    override fun showPayPalDetails() {
        startActivity(PayPalDetailsActivity.createIntent(this))
    }

    override fun showAutoPay() {
        startActivity(AutoPayActivity.createIntent(this))
    }

    /**
     * Renders one of three states. InProgress greys everything, swaps the card arrow for the
     * spinner and makes both rows unclickable. Failed keeps them grey and unclickable but restores
     * the arrows and offers a retry. Loaded restores colours and routes clicks to the presenter.
     */
    override fun showCreditCards(holder: PaymentMethodsState) {
        when (holder) {
            is PaymentMethodsState.InProgress -> {
                ImageViewCompat.setImageTintList(cardsLogo, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                ImageViewCompat.setImageTintList(payPalLogo, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                ImageViewCompat.setImageTintList(cardsArrow, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                ImageViewCompat.setImageTintList(payPalArrow, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                cardsProgressBar.visibility = View.VISIBLE
                cardsArrow.visibility = View.GONE
                payPalArrow.visibility = View.GONE
                cardsText.isEnabled = false
                // Removing the listener as well as disabling the text stops taps from reaching the
                // presenter before any cards are known.
                creditCardsLayout.setOnClickListener(null)
                payPalText.isEnabled = false
                payPalLayout.setOnClickListener(null)
                // Auto-pay is hidden until a Loaded state says it is available.
                setAutoPayVisible(false)
            }
            is PaymentMethodsState.Failed -> {
                ImageViewCompat.setImageTintList(cardsLogo, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                ImageViewCompat.setImageTintList(payPalLogo, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                ImageViewCompat.setImageTintList(cardsArrow, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                ImageViewCompat.setImageTintList(payPalArrow, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.pinkish_grey)))
                cardsProgressBar.visibility = View.GONE
                cardsArrow.visibility = View.VISIBLE
                payPalArrow.visibility = View.VISIBLE
                cardsText.isEnabled = false
                creditCardsLayout.setOnClickListener(null)
                payPalText.isEnabled = false
                payPalLayout.setOnClickListener(null)
                setAutoPayVisible(false)
                // Indefinite length keeps the error visible until the user retries. Retry calls
                // presenter.retryLoad, which asks the store to reload, and the resulting states
                // arrive here again. A null localizedMessage falls back to the fixed text.
                Snackbar
                    .make(findViewById(android.R.id.content), holder.error.localizedMessage ?: "Unexpected error", Snackbar.LENGTH_INDEFINITE)
                    .setAction(R.string.action_retry) { presenter.retryLoad() }
                    .setActionTextColor(ContextCompat.getColor(this, R.color.red))
                    .show()
            }
            is PaymentMethodsState.Loaded -> {
                // A null tint list drops any tint, so the logos show their own colours only once
                // loaded.
                ImageViewCompat.setImageTintList(cardsLogo, null)
                ImageViewCompat.setImageTintList(payPalLogo, null)
                ImageViewCompat.setImageTintList(cardsArrow, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary)))
                ImageViewCompat.setImageTintList(payPalArrow, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.primary)))
                cardsProgressBar.visibility = View.GONE
                cardsArrow.visibility = View.VISIBLE
                payPalArrow.visibility = View.VISIBLE
                cardsText.isEnabled = true
                payPalText.isEnabled = true
                payPalLayout.setOnClickListener { presenter.onPayPalClicked() }
                creditCardsLayout.setOnClickListener { presenter.onCreditCardsClicked() }
                // Each default badge shows only when its flag is set. For example,
                // hasPayPalAsDefault true and hasCreditCardAsDefault false shows just the PayPal
                // badge.
                findViewById<TextView>(ResourceIds.textViewPayPalDefault).visibility = if (holder.hasPayPalAsDefault) View.VISIBLE else View.GONE
                findViewById<TextView>(ResourceIds.textViewCreditCardDefault).visibility = if (holder.hasCreditCardAsDefault) View.VISIBLE else View.GONE
                setAutoPayVisible(holder.options.autoPayAvailable)
            }
        }
    }

    override fun showAddCreditCard() {
        startActivity(AddCreditCardActivity.newAddIntent(this))
    }

    override fun initViews() {
        creditCardsLayout = findViewById(R.id.llCreditCards)
        payPalLayout = findViewById(R.id.llPayPal)
        autoPayLayout = findViewById(R.id.llAutoPay)

        cardsProgressBar = findViewById(R.id.progressBarCards)
        cardsArrow = findViewById(R.id.imageViewCreditCardsArrow)
        payPalArrow = findViewById(R.id.imageViewPayPalArrow)
        cardsLogo = findViewById(R.id.imageViewCardsLogo)
        payPalLogo = findViewById(R.id.imageViewPayPalLogo)
        cardsText = findViewById(R.id.textViewCards)
        payPalText = findViewById(R.id.textViewPayPal)

        transactionHistoryText = findViewById(R.id.transactionHistoryTV)
    }

    /**
     * Performs the Dagger injection that fills presenter, which is needed before onStart attaches
     * it.
     */
    override fun setupListeners() {
        DaggerEditPaymentOptionsComponent.builder()
            .appComponent(App.getAppComponent())
            .editPaymentOptionsModule(EditPaymentOptionsModule())
            .build()
            .inject(this)
    }

    override fun initData(bundle: Bundle?) {
        // Click handlers are no-ops until the payment options have loaded
        payPalLayout.setOnClickListener { }
        // The placeholder listener on the auto-pay row is replaced or cleared by setAutoPayVisible
        // on the first rendered state.
        autoPayLayout.setOnClickListener { }
        transactionHistoryText.setOnClickListener { startActivity(TransactionHistoryActivity.createIntent(this)) }
    }

    /**
     * Releases the presenter's subscriptions before the activity is torn down.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Attaching passes this view to the holder presenter as well, whose onViewAttached
        // re-renders the latest stored state.
        presenter.attachView(this)
    }

    override fun onStop() {
        // Detaching first means no state is pushed into views of a stopped activity. Updates that
        // arrive meanwhile are kept by the holder presenter.
        presenter.detachView()
        super.onStop()
    }

    /**
     * Keeps the auto-pay row, its divider and its click handler in step. A hidden row also loses
     * its listener, so it cannot start AutoPayActivity.
     */
    fun setAutoPayVisible(visible: Boolean) {
        if (visible) {
            autoPayLayout.visibility = View.VISIBLE
            findViewById<View>(ResourceIds.dividerAutoPay).visibility = View.VISIBLE
            autoPayLayout.setOnClickListener { presenter.onAutoPayClicked() }
        }
        else {
            autoPayLayout.visibility = View.GONE
            findViewById<View>(ResourceIds.dividerAutoPay).visibility = View.GONE
            autoPayLayout.setOnClickListener(null)
        }
    }

}
