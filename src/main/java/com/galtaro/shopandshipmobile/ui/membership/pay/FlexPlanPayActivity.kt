/*
 * Runs the checkout screen for a membership plan, where the user pays with a saved card, a newly
 * entered card or PayPal, applies a promo code and sets the auto-renew and save-as-default
 * options. The intent factories in the companion store the plan, an optional card, a PayPal flag
 * and a plan id as extras. setupListeners reads them into the injected presenter, and initData
 * chooses which payment layout to show and passes the checkbox, promo text and click streams to
 * that presenter. The presenter then calls the PaymentView methods to fill the price summary, pay
 * button label, promo state and errors. The PayPal and confirmation screens report back through
 * onActivityResult, and the presenter is only attached between onStart and onStop.
 */
package com.galtaro.shopandshipmobile.ui.membership.pay

import android.app.Activity
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.appcompat.app.AlertDialog

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.charges.PriceAmountImpl
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.di.membership.FlexPlanPayComponent
import com.galtaro.shopandshipmobile.di.membership.FlexPlanPayModule
import com.galtaro.shopandshipmobile.plans.getPlanTitle
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivity
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragment
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragmentListener
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.util.dateFormatter
import com.galtaro.shopandshipmobile.util.fromHtml
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.galtaro.shopandshipmobile.util.view.PaymentMethodCreditCardView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

import javax.inject.Inject

@ToolbarActivityMeta(
        layout = R.layout.activity_get_flex_pay,
        toolbar = R.id.toolbar)
/**
 * Acts as the PaymentView for the presenter and as the listener of the embedded
 * CreditCardFragment, so card details typed in that fragment reach the presenter through
 * onCardModelChanged.
 */
class FlexPlanPayActivity : ToolbarActivity(), PaymentView, CreditCardFragmentListener {

    private lateinit var creditCardView: PaymentMethodCreditCardView
    private lateinit var buttonPay: Button
    private lateinit var frameLayoutFragmentHolder: FrameLayout
    private lateinit var viewCreditCardAdditionalInfo: View
    private lateinit var checkBoxSaveAsDefault: CheckBox
    private lateinit var textViewFlexAdditionalInfo: TextView
    private lateinit var checkBoxEnableAutoRenew: CheckBox
    private lateinit var buttonInfoAutoRenew: ImageView
    private lateinit var editTextPromoCode: EditText
    private lateinit var textViewPromoError: TextView
    private lateinit var buttonApplyPromoCode: Button
    private lateinit var imageViewPromoCodeApplied: ImageView
    private lateinit var progressBarPromoCode: ProgressBar
    private lateinit var annuallDiscountLL: LinearLayout
    private lateinit var totalDiscountAreaLL: LinearLayout
    private lateinit var subscriptionPeriodLL: LinearLayout

    private lateinit var annuallMembershipValueTV: TextView
    private lateinit var annuallDiscountValueTV: TextView
    private lateinit var subscriptionPeriodValueTV: TextView
    private lateinit var totalAmmountValueTV: TextView
    private lateinit var viewPayPal: View
    /**
     * Holds the last nonzero total shown by showSubscriptionDetails, so onResume can write it back
     * into the total field; it stays empty until a nonzero total arrives.
     */
    private var totalAmountText: String = ""

    /**
     * Plan id named in the expiry notice of showPlanDetails; it falls back to 1 when the intent
     * carries no value.
     */
    private var downgradePlanId: Long = 1

    @Inject
    lateinit var presenter: PaymentPresenter
    override fun showPaymentMethods() {
        totalDiscountAreaLL.visibility = View.VISIBLE
    }

    /**
     * Looks up every view this screen uses, so it must run before initData or any view callback
     * touches these lateinit fields.
     */
    override fun initViews() {
        viewCreditCardAdditionalInfo = findViewById(R.id.llCreditCardAdditionalInfo)
        checkBoxSaveAsDefault = findViewById(R.id.checkboxSaveCard)
        buttonPay = findViewById(R.id.buttonPay)
        creditCardView = findViewById(R.id.viewCreditCard)
        frameLayoutFragmentHolder = findViewById(R.id.fragmentCreditCard)
        textViewFlexAdditionalInfo = findViewById(R.id.textViewFlexAdditionalInfo)
        checkBoxEnableAutoRenew = findViewById(R.id.checkboxAutoRenew)
        buttonInfoAutoRenew = findViewById(R.id.buttonAutoRenewInfo)
        editTextPromoCode = findViewById(R.id.editTextPromo)
        buttonApplyPromoCode = findViewById(R.id.buttonApplyPromo)
        imageViewPromoCodeApplied = findViewById(R.id.imageViewPromoCodeApplied)
        progressBarPromoCode = findViewById(R.id.progressBarPromoCode)
        annuallDiscountLL = findViewById(R.id.annuallDiscountLL)
        totalDiscountAreaLL = findViewById(R.id.totalDiscountAreaLL)
        subscriptionPeriodLL = findViewById(R.id.subscriptionPeriodLL)
        textViewPromoError = findViewById(R.id.textViewPromoError)
        annuallMembershipValueTV = findViewById(R.id.annuallMembershipValueTV)
        annuallDiscountValueTV = findViewById(R.id.annuallDiscountValueTV)
        subscriptionPeriodValueTV = findViewById(R.id.subscriptionPeriodValueTV)
        totalAmmountValueTV = findViewById(R.id.totalAmmountValueTV)
        viewPayPal = findViewById(R.id.viewPayPal)
    }
    /**
     * Reads the launch extras and builds the injection component, handing the PayPal flag,
     * optional card and plan to the module that supplies the presenter; a missing plan id falls
     * back to 1, as in the field default.
     */
    override fun setupListeners() {
        val card = intent.getParcelableExtra<PaymentMethodItem>(ARG_CARD)
        val plan = intent.getParcelableExtra<MembershipPlanResponse>(ARG_PLAN)
        val paypal = intent.getBooleanExtra(ARG_PAYPAL, false)
        downgradePlanId = intent.getLongExtra(ARG_DOWNGRADE_PLAN, 1)
        FlexPlanPayComponent.builder().appComponent(App.getAppComponent()).flexPlanPayModule(FlexPlanPayModule(paypal, card, plan)).build().inject(this)
    }

    /**
     * Sets the pay button label from the amount due: for example, 49.5 with "USD" gives "Pay 49.50
     * USD", and a null currency leaves a trailing space. A zero or negative amount enables the
     * button and labels it "Submit". String.format uses the device default locale, so the decimal
     * separator can be a comma.
     */
    private fun updatePayButton(amount: Float, currency: String?, card: PaymentMethodItem?) {
        val formattedPrice = String.format("%1.2f", amount)
        if (amount > 0) {
            // never true: the card is compared with itself
            if (card != card) {
                buttonPay.text = getString(R.string.button_go_to_paypal)
            } else {
                buttonPay.text = "Pay $formattedPrice ${when(currency) {
                    null -> ""
                    else -> currency
                }}"
            }    
        } else {
            setPayButtonEnabled(true)
            buttonPay.text = "Submit"
        }
        
    }

    /**
     * Fills the annual summary from a subscription discount response and then sets the pay button
     * the same way updatePayButton does. The list price is only written when it is nonzero.
     */
    override fun showSubscriptionDetails(subscriptionDiscountResponse: SubscriptionDiscountResponse, card: PaymentMethodItem?) {

        if (subscriptionDiscountResponse.amount != 0.0f) {
            annuallMembershipValueTV.text =
                    PriceAmountImpl(subscriptionDiscountResponse.amount, subscriptionDiscountResponse.currency).displayString()
        }
        if (subscriptionDiscountResponse.amountAfterDiscount != 0.0f) {
            annuallDiscountLL.visibility = View.VISIBLE
            // Shows the saving as list price minus discounted price: with amount 120 and
            // amountAfterDiscount 90, the row reads "- " followed by 30 in the currency's display
            // format.
            annuallDiscountValueTV.text = "- ${PriceAmountImpl(subscriptionDiscountResponse.amount - subscriptionDiscountResponse.amountAfterDiscount, subscriptionDiscountResponse.currency).displayString()}"
        }
        else if (subscriptionDiscountResponse.amountAfterDiscount == 0.0f) {
            // When the discounted price is zero, the whole list price is shown as the saving.
            annuallDiscountLL.visibility = View.VISIBLE
            annuallDiscountValueTV.text = "- ${PriceAmountImpl(subscriptionDiscountResponse.amount - subscriptionDiscountResponse.amountAfterDiscount, subscriptionDiscountResponse.currency).displayString()}"
        }
        else {
            annuallDiscountLL.visibility = View.GONE
        }

        // A positive extra duration of 3 shows "+3 months", and zero hides the row.
        if(subscriptionDiscountResponse.subscriptionAdditionalDuration != 0L && subscriptionDiscountResponse.subscriptionAdditionalDuration > 0) {
            subscriptionPeriodValueTV.text = "${String.format("+%d ", subscriptionDiscountResponse.subscriptionAdditionalDuration)}months"
            subscriptionPeriodLL.visibility = View.VISIBLE
        } else if (subscriptionDiscountResponse.subscriptionAdditionalDuration == 0L) {
            subscriptionPeriodLL.visibility = View.GONE
        } else {
            subscriptionPeriodValueTV.text = "${String.format("+%d ", subscriptionDiscountResponse.subscriptionAdditionalDuration)}month"
            subscriptionPeriodLL.visibility = View.VISIBLE
        }
        
        // totalAmountText is only refreshed for a nonzero total; a zero total shows "Free" and
        // leaves the stored text as it was.
        if (subscriptionDiscountResponse.amountAfterDiscount != 0.0f) {
            totalAmountText =
                    PriceAmountImpl(subscriptionDiscountResponse.amountAfterDiscount, subscriptionDiscountResponse.currency).displayString()
            totalAmmountValueTV.text = PriceAmountImpl(subscriptionDiscountResponse.amountAfterDiscount, subscriptionDiscountResponse.currency).displayString()
        } else {
            totalAmmountValueTV.text = "Free"
        }
        // Formatted with two decimals in the default locale, so 90 gives "90.00".
        val formattedPrice = String.format("%1.2f", subscriptionDiscountResponse.amountAfterDiscount)
        if (subscriptionDiscountResponse.amountAfterDiscount > 0) {
            // never true: the card is compared with itself
            if (card != card) {
                buttonPay.text = getString(R.string.button_go_to_paypal)
            } else {
                buttonPay.text = "Pay $formattedPrice ${subscriptionDiscountResponse.currency}"
            }
        } else {
            setPayButtonEnabled(true)
            buttonPay.text = "Submit"
        }
    }



    /**
     * Builds the expiry notice by adding the plan's duration plus its additional duration, in
     * months, to today's date. For example, a duration of 12 and an additional duration of 2 give
     * a date 14 months ahead. A null duration counts as 0. The text also names the plan that
     * downgradePlanId points to.
     */
    override fun showPlanDetails(planResponse: MembershipPlanResponse) {
        val calendar = GregorianCalendar(Locale.US)
        // The Long sum is cut to Int by toInt, which Calendar.add requires.
        calendar.add(Calendar.MONTH,
            (planResponse.duration ?: 0L).plus(planResponse.additionalDuration).toInt())
        val dateString = dateFormatter.format(calendar.time)
        textViewFlexAdditionalInfo.text = resources.getString(
                R.string.membership_plan_will_expire_on_iii_and_will_be_switched_to_s_amp_s_basic,
                dateString, getPlanTitle(downgradePlanId)).fromHtml()
    }

    /**
     * Toggles the check mark that shows a promo code was accepted.
     */
    override fun setPromoApplied(value: Boolean) {
        imageViewPromoCodeApplied.visibility = if (value) View.VISIBLE else View.GONE
    }

    /**
     * Only enables or disables the pay button; the label is set by updatePayButton and
     * showSubscriptionDetails.
     */
    override fun setPayButtonEnabled(value: Boolean) {
        buttonPay.isEnabled = value
    }

    /**
     * Only the apply button is toggled; the promo text field stays editable.
     */
    override fun setPromoFieldEnabled(value: Boolean) {
        buttonApplyPromoCode.isEnabled = value
    }

    /**
     * Shows the throwable's localized message in a toast, which may be null.
     */
    override fun showDiscountError(error: Throwable) {
        showToast("Promo code applying failed: ${error.localizedMessage}")
    }

    /**
     * Resets the promo field background to level 0 and hides the error text, undoing what
     * showConfirmation sets.
     */
    override fun clearPromoCode() {
        editTextPromoCode.background.level = 0
        textViewPromoError.visibility = View.GONE
    }

    /**
     * Shows a modal notice whose only button closes it; the presenter gets no callback when it is
     * dismissed.
     */
    override fun showAddCardPrompt() {
        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_error_title)
        builder.setMessage(R.string.dialog_mandatory_monthly_message)
        builder.setPositiveButton(getString(R.string.button_ok), DismissMonthlyErrorListener)
        builder.create().show()
    }

    /**
     * Prices the pay button from the discounted amount when a promo discount exists, otherwise
     * from the plan's full amount, both in the plan's currency code.
     */
    override fun showPaymentDetails(
            planResponse: MembershipPlanResponse,
            discount: DiscountResponse?,
            card: PaymentMethodItem?
    ) {
        if (discount != null) {
            updatePayButton(discount.amountAfterDiscount, planResponse.currencyCode, card)
        } else {
            updatePayButton(planResponse.amount, planResponse.currencyCode, card)
        }
    }

    /**
     * Fills the saved card view only when the payment is neither PayPal nor save-as-default and a
     * card is present; in every other case the views stay as initData left them.
     */
    override fun showPaymentOptions(paypal: Boolean, saveAsDefault: Boolean, card: PaymentMethodItem?) {
        if (!saveAsDefault && !paypal) {
            if (card != null) {
                creditCardView.setCreditCard(card)
            }
        }
    }

    /**
     * Sets RESULT_OK first, so the calling screen sees success even though this activity finishes
     * only once the confirmation screen returns under request code 1001.
     */
    override fun showPaymentResult(paymentResponse: PlanPaymentResponse) {
        setResult(Activity.RESULT_OK)
        startActivityForResult(
                PaymentFlowConfirmationActivity.createIntent(
                        this,
                        PackagesPaymentResponse(
                                paymentResponse.amount,
                                paymentResponse.currency,
                                paymentResponse.confirmationNumber
                        ),
                        reloadPackages = false,
                        reloadCreditCards = true
                ), 1001
        )
    }

    /**
     * Despite its name and arguments, this only marks the promo field with background level 1 and
     * shows the promo error text; clearPromoCode resets both.
     */
    override fun showConfirmation(
        planResponse: MembershipPlanResponse,
        discount: DiscountResponse?,
        card: PaymentMethodItem?
    ) {

        editTextPromoCode.background.level = 1
        textViewPromoError.visibility = View.VISIBLE

    }

    /**
     * Same modal pattern as showAddCardPrompt, with a different message and its own dismiss
     * listener.
     */
    override fun showFreePlanConfirmation() {

        val builder = AlertDialog.Builder(this)
        builder.setTitle(R.string.dialog_error_title)
        builder.setMessage(R.string.dialog_mandatory_monthly_both_message)
        builder.setPositiveButton(getString(R.string.button_ok), DismissBothErrorListener)
        builder.create().show()
    }
    /**
     * Picks one of three payment layouts from the intent, then passes user input streams to the
     * presenter. The PayPal flag takes priority over any card. Without a card, a
     * CreditCardFragment is placed in the holder so a new card can be entered. With a card, the
     * saved card view is shown.
     */
    override fun initData(savedInstanceState: Bundle?) {
        buttonInfoAutoRenew.setOnClickListener {
            ArticleInfoLauncher.openAutoRenewInfo(this)
        }
        val card = intent.getParcelableExtra<PaymentMethodItem>(ARG_CARD)
        val paypal = intent.getBooleanExtra(ARG_PAYPAL, false)
        if(paypal){
            viewPayPal.visibility = View.VISIBLE
            creditCardView.visibility = View.GONE
            frameLayoutFragmentHolder.visibility = View.GONE
            viewCreditCardAdditionalInfo.visibility = View.GONE
        }else{
            if (card == null) {
                viewPayPal.visibility = View.GONE
                frameLayoutFragmentHolder.visibility = View.VISIBLE
                viewCreditCardAdditionalInfo.visibility = View.VISIBLE
                creditCardView.visibility = View.GONE

                // replace rather than add keeps at most one card fragment in the holder if this
                // path runs again.
                val fragment = CreditCardFragment()
                val fragmentManager = supportFragmentManager
                val transaction = fragmentManager.beginTransaction()
                transaction.replace(R.id.fragmentCreditCard, fragment)
                transaction.commit()
            } else {
                creditCardView.setCreditCard(card)
                viewPayPal.visibility = View.GONE
                frameLayoutFragmentHolder.visibility = View.GONE
                viewCreditCardAdditionalInfo.visibility = View.GONE
                creditCardView.visibility = View.VISIBLE
            }
        }

        // RxBinding emits the current checked state on subscribe, so the presenter gets the
        // starting values of both checkboxes before any user change.
        val saveAsDefault = RxCompoundButton.checkedChanges(checkBoxSaveAsDefault)
        val autoRenew = RxCompoundButton.checkedChanges(checkBoxEnableAutoRenew)

        presenter.bindRenewOptions(saveAsDefault, autoRenew)

        buttonPay.setOnClickListener { presenter.payNow() }

        // share() lets the presenter subscribe several times while the view keeps a single
        // listener; clicks() installs an OnClickListener, and a second subscription without share
        // would replace the first.
        val promoInput = RxTextView.textChangeEvents(editTextPromoCode).share()
        val promoApply = RxView.clicks(buttonApplyPromoCode).share()

        presenter.bindPromoInputs(promoInput, promoApply)
    }

    /**
     * Called by CreditCardFragment whenever the entered card data changes; each new model goes
     * straight to the presenter.
     */
    override fun onCardModelChanged(model: PaymentCreditCardModel) {
        presenter.setCreditCard(model)
    }

    /**
     * Enables the pay button from the promo validity; a null value throws NullPointerException
     * from the !! operator.
     */
    override fun setPromoValid(value: Boolean?) {
        buttonPay.isEnabled = value!!
    }

    override fun setSaveAsDefaultChecked(checked: Boolean) {
        checkBoxSaveAsDefault.isChecked = checked
    }

    /**
     * Sets the auto-renew checkbox to the given value, which also makes the checkedChanges stream
     * bound in initData emit again.
     */
    override fun setLoading(checked: Boolean) {
        checkBoxEnableAutoRenew.isChecked = checked
    }

    override fun showPromoCodeProgress() {
        progressBarPromoCode.visibility = View.VISIBLE
    }

    override fun hidePromoCodeProgress() {
        progressBarPromoCode.visibility = View.GONE
    }

    /**
     * Shows the error in a dialog fragment with tag "dialog_error", using the throwable's
     * localized message as its text.
     */
    override fun showSubscriptionError(error: Throwable) {
        AlertDialogFragment.create(
            getString(R.string.title_error_payment), error.localizedMessage,
            getString(R.string.button_ok)).show(supportFragmentManager, "dialog_error")
    }

    /**
     * Writes the same charge to both the membership price row and the total row.
     */
    override fun showPlanSummary(total: ChargeItem) {
        annuallMembershipValueTV.text = total.displayString()
        totalAmmountValueTV.text = total.displayString()
    }

    /**
     * Request code 1002 is what onActivityResult matches to hand the PayPal approval to the
     * presenter.
     */
    override fun showPayPalUrl(payPalUrl:String){
        startActivityForResult(PayPalPaymentActivity.createIntent(this, payPalUrl), 1002)
    }

    /**
     * Request 1001, the confirmation screen, always finishes this activity whatever its result.
     * Request 1002 with RESULT_OK and data passes the "result_token" and "result_payer_id" extras
     * to the presenter; either may be null if absent. Every other case, 1001 included, also
     * reaches super.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if(requestCode == 1001) {
            finish()
        }
        if(requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null){
            val token = data.getStringExtra("result_token")
            val payerId = data.getStringExtra("result_payer_id")
            presenter.completePayPal(token, payerId)
        }else{
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Destroys the presenter before the activity goes, so its work stops once the view is gone for
     * good.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Enables or disables the promo code text field; the auto-renew checkbox itself is not
     * touched.
     */
    override fun setAutoRenewChecked(enabled: Boolean) {
        editTextPromoCode.isEnabled = enabled
    }

    override fun hideKeyboard() {
        // Does nothing when no view has focus.
        currentFocus?.hideKeyboard()
    }

    /**
     * Writes the stored total back on every resume, including the first one, when it is still
     * empty.
     */
    override fun onResume() {
        super.onResume()
        totalAmmountValueTV.text = totalAmountText
    }

    override fun onStart() {
        super.onStart()
        // Attached in onStart and detached in onStop, so presenter calls to the view only arrive
        // while the activity is visible.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    /**
     * Builds the intents for this screen; the plan id passed as upgradePlanId is stored under the
     * downgrade key and read back into downgradePlanId.
     */
    companion object IntentFactory {
        private val ARG_CARD = "arg_card"
        private val ARG_PAYPAL = "arg_paypal"
        private val ARG_PLAN = "arg_plan"
        private val ARG_DOWNGRADE_PLAN = "arg_downgrade_to"
        /**
         * Card flow: the card extra is added only when present, and the PayPal flag is left out,
         * so it reads as false.
         */
        fun newIntent(context: Context, plan: MembershipPlanResponse, card: PaymentMethodItem?, upgradePlanId: Long): Intent {
            val intent = Intent(context, FlexPlanPayActivity::class.java)
            if(card!=null){
                intent.putExtra(ARG_CARD, card)
            }
            intent.putExtra(ARG_DOWNGRADE_PLAN, upgradePlanId)
            intent.putExtra(ARG_PLAN, plan)
            return intent
        }

        /**
         * PayPal flow without a card, so the presenter module receives a null card.
         */
        fun newPayPalIntent(context: Context, plan:MembershipPlanResponse, upgradePlanId: Long):Intent{
            val intent = Intent(context, FlexPlanPayActivity::class.java)
            intent.putExtra(ARG_PLAN, plan)
            intent.putExtra(ARG_PAYPAL, true)
            intent.putExtra(ARG_DOWNGRADE_PLAN, upgradePlanId)
            return intent
        }

        /**
         * PayPal flow that also carries a payment method item; initData still shows the PayPal
         * view because the flag takes priority.
         */
        fun newPayPalIntentWithCard(context: Context, plan:MembershipPlanResponse, payPal: PaymentMethodItem, upgradePlanId: Long):Intent{
            val intent = Intent(context, FlexPlanPayActivity::class.java)
            intent.putExtra(ARG_PLAN, plan)
            intent.putExtra(ARG_CARD, payPal)
            intent.putExtra(ARG_PAYPAL, true)
            intent.putExtra(ARG_DOWNGRADE_PLAN, upgradePlanId)
            return intent
        }
    }

    /**
     * Stateless singleton that only closes the dialog it is attached to.
     */
    private object DismissMonthlyErrorListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

    private object DismissBothErrorListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface, which: Int) {
            dialog.dismiss()
        }
    }

}
