/*
 * Screen where the user picks how to pay for either a membership plan or a set of packages,
 * depending on which extra the launching intent carries. The injected presenter is attached in
 * onStart and detached in onStop, and it pushes payment-method state into showCards. A card,
 * PayPal or add-card choice opens a follow-up payment screen with request code 1001. An OK result
 * from that screen is passed back to the caller and closes this one. Wherever both are checked,
 * the plan extra wins over the packages extra.
 */
package com.galtaro.shopandshipmobile.ui.payment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.viewpager.widget.ViewPager
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.paymentmethods.PaymentMethodsState
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.payment.di.DaggerPaymentOptionComponent
import com.galtaro.shopandshipmobile.payment.di.PaymentOptionModule
import com.galtaro.shopandshipmobile.ui.membership.pay.FlexPlanPayActivity
import com.galtaro.shopandshipmobile.ui.payment.paypackages.PaymentFlowPayPackagesActivity
import com.galtaro.shopandshipmobile.util.view.PageIndicatorView
import com.google.android.material.snackbar.Snackbar
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_payment_flow_choose_option, toolbar = R.id.toolbar)
class PaymentFlowPaymentOptionActivity : ToolbarActivity(), CardsView, CardSelectionListener {
    /**
     * Filled by the Dagger component built in setupListeners. initData only uses it inside click
     * lambdas, so it is first dereferenced when the user taps.
     */
    @Inject
    lateinit var presenter: CardsPresenter
    private lateinit var viewPager: WrapContentViewPager
    private lateinit var pageIndicatorView: PageIndicatorView
    private lateinit var llCards: View
    private lateinit var llPayPal: View
    private lateinit var progressBarCards: ProgressBar
    private lateinit var textViewChoosePaymentOption: TextView
    private lateinit var textViewCardAmount: TextView
    private lateinit var textViewPayPalDefault: TextView
    /**
     * Kept as a field so that onStop removes the same instance that onStart added. It only moves
     * the indicator dot to the selected page.
     */
    private val pageChangeListener = object : ViewPager.OnPageChangeListener {
        override fun onPageScrolled(position: Int, positionOffset: Float, positionOffsetPixels: Int) = Unit
        override fun onPageScrollStateChanged(state: Int) = Unit
        override fun onPageSelected(position: Int) {
            pageIndicatorView.setCurrentSelectedItem(position)
        }
    }
    /**
     * Starts at 1, the same default that getLongExtra uses in initData. Packages intents never set
     * the extra, so they keep 1, and only the FlexPlanPayActivity intents forward it.
     */
    private var downgradePlanId: Long = 1


    companion object IntentFactory {
        private const val ARG_PLAN = "arg_plan"
        private const val ARG_PACKAGES = "arg_packages"
        private const val ARG_DOWNGRADE_PLAN = "arg_downgrade_plan"

        /**
         * No packages extra is set, so every later check takes the plan branch.
         */
        fun createPlanIntent(context: Context, plan: MembershipPlanResponse, downgradePlanId: Long): Intent =
            Intent(context, PaymentFlowPaymentOptionActivity::class.java).apply {
                putExtra(ARG_PLAN, plan)
                putExtra(ARG_DOWNGRADE_PLAN, downgradePlanId)
            }

        /**
         * No plan extra is set, so the later checks fall through to the packages branch.
         */
        fun createPackagesIntent(context: Context, packages: Array<PackageItem>): Intent =
            Intent(context, PaymentFlowPaymentOptionActivity::class.java).apply {
                putExtra(ARG_PACKAGES, packages)
            }
    }

    override fun initViews() {
        progressBarCards = findViewById(R.id.progressBarCards)
        viewPager = findViewById(R.id.viewPager)
        pageIndicatorView = findViewById(R.id.pageIndicator)
        textViewCardAmount = findViewById(R.id.tvCardsNumber)
        llCards = findViewById(R.id.llCreditCards)
        llPayPal = findViewById(R.id.llPayPal)
        textViewChoosePaymentOption = findViewById(R.id.textViewChoosePaymentOption)
        textViewPayPalDefault = findViewById(R.id.textViewPayPalDefault)
    }

    override fun setupListeners() {
        DaggerPaymentOptionComponent.builder()
            .setAppComponent(App.getAppComponent())
            .setModule(PaymentOptionModule())
            .build()
            .inject(this)
    }

    /**
     * Packages present means the packages flow; otherwise it is the plan flow. For example, 1
     * package gives activity_pay_for_package, 3 give activity_unpaid_packages, and no packages
     * extra gives activity_get_flex.
     */
    override fun initData(savedInstanceState: Bundle?) {
        viewPager.setPageTransformer(false, CardPageTransformer())
        DrawableCompat.setTintList(progressBarCards.indeterminateDrawable, ColorStateList.valueOf(ContextCompat.getColor(this, R.color.dark_blue_grey)))
        llCards.setOnClickListener { presenter.onAddCardClicked() }
        llPayPal.setOnClickListener { presenter.onUseCardClicked() }
        downgradePlanId = intent.getLongExtra(ARG_DOWNGRADE_PLAN, 1)

        val arrayPackages = intent.getParcelableArrayExtra(ARG_PACKAGES)

        if (arrayPackages != null) {
            if (arrayPackages.size == 1) setTitle(R.string.activity_pay_for_package)
            else setTitle(R.string.activity_unpaid_packages)
        } else setTitle(R.string.activity_get_flex)
    }

    /**
     * updatePager false keeps the current adapter and page but still refreshes labels and
     * visibility, so a reload does not jump back to the default card.
     */
    override fun showCards(creditCardsHolder: PaymentMethodsState, updatePager: Boolean) {
        when (creditCardsHolder) {
            PaymentMethodsState.InProgress -> {
                progressBarCards.visibility = View.VISIBLE
                // Paging is disabled while loading, and WrapContentViewPager also dims itself to
                // half alpha.
                viewPager.pagingEnabled = false
            }

            is PaymentMethodsState.Loaded -> {
                progressBarCards.visibility = View.GONE
                // The listener is reattached because the Failed branch clears it.
                llCards.setOnClickListener { presenter.onAddCardClicked() }
                val cards = creditCardsHolder.cards

                if (cards.isNotEmpty()) {
                    // 2 Types of payment
                    textViewChoosePaymentOption.setText(R.string.label_other_payment_options)
                    if (updatePager) {
                        textViewCardAmount.text = getString(R.string.label_saved_card_num, cards.size)
                        viewPager.adapter = CreditCardPagerAdapter(this, supportFragmentManager, cards)
                        // indexOfFirst returns -1 when no card is default, so coerceAtLeast falls
                        // back to the first page. For example, [a, b(default), c] gives 1, and no
                        // default gives 0.
                        val defaultCardIndex = cards.indexOfFirst { it.isDefault }.coerceAtLeast(0)
                        viewPager.currentItem = defaultCardIndex
                    }
                    textViewCardAmount.visibility = View.VISIBLE
                    pageIndicatorView.visibility = View.VISIBLE
                    viewPager.visibility = View.VISIBLE

                    val payPal = creditCardsHolder.payPal
                    // The PayPal default label is only updated when a linked PayPal item exists.
                    // Otherwise it keeps whatever visibility it had before.
                    if (creditCardsHolder.hasLinkedPayPal && payPal != null) {
                        textViewPayPalDefault.visibility = if (payPal.isDefault) View.VISIBLE else View.GONE
                    }
                } else {
                    // 1 Type of payment
                    textViewChoosePaymentOption.setText(R.string.label_choose_payment_options)
                    // With no saved cards, the pager and its count and indicator are hidden,
                    // leaving only the add-card and PayPal rows.
                    textViewCardAmount.visibility = View.GONE
                    pageIndicatorView.visibility = View.GONE
                    viewPager.visibility = View.GONE
                }

                // Runs for both the empty and non-empty card lists, undoing the InProgress lock.
                viewPager.pagingEnabled = true
            }

            is PaymentMethodsState.Failed -> {
                progressBarCards.visibility = View.GONE
                // Add-card taps are ignored while in the failed state. The next Loaded state
                // restores them.
                llCards.setOnClickListener(null)
                viewPager.pagingEnabled = true

                val view = findViewById<View>(android.R.id.content)
                // LENGTH_INDEFINITE keeps the message until it is dismissed or retry is tapped.
                // "Unexpected error" is shown when the throwable has no localized message.
                val snackbar = Snackbar.make(
                    view,
                    creditCardsHolder.error.localizedMessage ?: "Unexpected error",
                    Snackbar.LENGTH_INDEFINITE
                )
                snackbar.setAction(R.string.action_retry) {
                    presenter.reloadCards()
                }
                snackbar.setActionTextColor(ContextCompat.getColor(this, R.color.red))
                snackbar.show()
            }
        }
    }

    /**
     * A null payPal selects the plain PayPal intents, and a non-null one selects the with-card
     * variants. The extras are reread on every call instead of being cached.
     */
    override fun showSelectedCard(payPal: PaymentMethodItem?) {
        val arrayPackages = intent.getParcelableArrayExtra(ARG_PACKAGES)
        val plan = intent.getParcelableExtra<MembershipPlanResponse>(ARG_PLAN)

        if (plan != null) {
            if (payPal != null) startActivityForResult(FlexPlanPayActivity.newPayPalIntentWithCard(this, plan, payPal, downgradePlanId), 1001)
            else startActivityForResult(FlexPlanPayActivity.newPayPalIntent(this, plan, downgradePlanId), 1001)
        } else if (arrayPackages != null) {
            // getParcelableArrayExtra yields Parcelable elements, so each one is cast back to
            // PackageItem. A foreign element would throw ClassCastException.
            if (payPal != null) startActivityForResult(PaymentFlowPayPackagesActivity.createPayPalCardIntent(this, arrayPackages.map { it as PackageItem }.toTypedArray(), payPal), 1001)
            else startActivityForResult(PaymentFlowPayPackagesActivity.createPayPalIntent(this, arrayPackages.map { it as PackageItem }.toTypedArray()), 1001)
        }
    }

    /**
     * Opens the payment screen for the card chosen in the pager, using the same plan-first routing
     * as showSelectedCard.
     */
    override fun onCardSelected(card: PaymentMethodItem) {
        val arrayPackages = intent.getParcelableArrayExtra(ARG_PACKAGES)
        val plan = intent.getParcelableExtra<MembershipPlanResponse>(ARG_PLAN)

        if (plan != null) startActivityForResult(FlexPlanPayActivity.newIntent(this, plan, card, downgradePlanId), 1001)
        else if (arrayPackages != null) startActivityForResult(PaymentFlowPayPackagesActivity.createIntent(this, arrayPackages.map { it as PackageItem }.toTypedArray(), card), 1001)
    }

    /**
     * Same routing as onCardSelected, but with a null card.
     */
    override fun openAddCard() {
        val plan = intent.getParcelableExtra<MembershipPlanResponse>(ARG_PLAN)
        val arrayPackages = intent.getParcelableArrayExtra(ARG_PACKAGES)

        if (plan != null) startActivityForResult(FlexPlanPayActivity.newIntent(this, plan, null, downgradePlanId), 1001)
        else if (arrayPackages != null) startActivityForResult(PaymentFlowPayPackagesActivity.createIntent(this, arrayPackages.map { it as PackageItem }.toTypedArray(), null), 1001)
    }

    /**
     * Only an OK result for request 1001 closes this screen and reports OK upward. Cancel or other
     * codes leave the user here to choose again.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * The presenter is released before the activity's own teardown.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        viewPager.addOnPageChangeListener(pageChangeListener)
        // The view is attached only while the screen is visible, so showCards is not driven
        // between onStop and the next onStart.
        presenter.attachView(this)
    }

    override fun onStop() {
        viewPager.removeOnPageChangeListener(pageChangeListener)
        presenter.detachView()
        super.onStop()
    }
}
