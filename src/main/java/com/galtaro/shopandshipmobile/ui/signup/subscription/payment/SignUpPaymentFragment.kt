/*
 * Shows the payment step of sign-up: a plan summary with its price, promo-code entry, a choice
 * between credit card and PayPal, and auto-payment, auto-renew and save-method options, all driven
 * by an injected SignUpPaymentPresenter. The host first passes itself to attachView, which takes
 * the sign-up flow manager and plan loader from it. onViewCreated then reads the personal and plan
 * models from the arguments set by newInstance, builds a ProfileComponent from them and injects
 * the presenter. After injection it hands the presenter Rx streams of clicks, checkbox changes and
 * promo text, and the presenter answers through the SignUpPaymentView methods, which toggle
 * visibility, fill price texts and show error dialogs. PayPal runs in a separate activity whose
 * result returns a token to the presenter, while card entry lives in a child fragment that reports
 * changes through CreditCardFragmentListener.
 */
package com.galtaro.shopandshipmobile.ui.signup.subscription.payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.charges.PriceAmountImpl
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.plans.getPlanTitle
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.SubscriptionDiscountResponse
import com.galtaro.shopandshipmobile.di.signup.PlanDetailsModule
import com.galtaro.shopandshipmobile.di.signup.ProfileComponent
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity
import com.galtaro.shopandshipmobile.ui.signup.PlanLoader
import com.galtaro.shopandshipmobile.ui.signup.SignUpComponentProvider
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.galtaro.shopandshipmobile.ui.signup.SignUpSelectedPlanModel
import com.galtaro.shopandshipmobile.ui.signup.SignUpPresenterHolder
import com.galtaro.shopandshipmobile.ui.signup.SignUpView
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentPresenter.PaymentMethod
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragment
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragmentListener
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.nocard.NoCardFragment
import com.galtaro.shopandshipmobile.util.fromHtml
import com.google.android.material.tabs.TabLayout
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView
import mvp.BaseFragment
import mvp.BaseView
import net.galtaro.ags.R
import java.text.SimpleDateFormat
import java.util.GregorianCalendar
import java.util.Locale
import javax.inject.Inject

/**
 * Acts as the view half of an MVP pair: it renders what the presenter asks for and forwards user
 * input, keeping no payment state beyond widget contents. Its host must be both a
 * SignUpPresenterHolder and a SignUpComponentProvider, or attachView throws.
 */
class SignUpPaymentFragment : BaseFragment(), SignUpPaymentView, CreditCardFragmentListener {

    companion object {

        /**
         * Packs both models as parcelables under the keys that onViewCreated reads back; if either
         * model is missing there, onViewCreated throws a RuntimeException.
         */
        fun newInstance(signUpPersonalModel: SignUpPersonal, signUpPlanModel: SignUpSelectedPlanModel): SignUpPaymentFragment {
            return SignUpPaymentFragment().apply {
                arguments = Bundle().apply {
                    putParcelable("arg_model_personal", signUpPersonalModel)
                    putParcelable("arg_model_plan", signUpPlanModel)
                }
            }
        }
    }

    /**
     * Set only by the ProfileComponent injection in onViewCreated; the lifecycle callbacks that
     * use it run after that, and any access before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: SignUpPaymentPresenter
    /**
     * Tab 0 is tagged as credit card and tab 1 as PayPal in onCreateView, and the selection
     * listener compares these tags rather than tab positions.
     */
    private lateinit var tabLayout: TabLayout

    private lateinit var buttonNext: Button

    private lateinit var textViewPlanCost: TextView
    private lateinit var textViewPlanCurrency: TextView
    private lateinit var textViewPlanName: TextView
    private lateinit var textViewPlanDuration: TextView

    private lateinit var textViewPromoError: TextView

    private lateinit var editTextPromoCode: EditText
    private lateinit var buttonApplyPromoCode: Button
    private lateinit var imageViewPromoCodeApplied: ImageView
    private lateinit var progressBarPromoCode: ProgressBar

    private lateinit var checkBoxSavePaymentMethod: CheckBox
    private lateinit var checkBoxEnableAutoPayment: CheckBox
    private lateinit var linearLayoutFlexAdditionalInfo: LinearLayout
    private lateinit var textViewFlexAdditionalInfo: TextView
    private lateinit var checkBoxEnableAutoRenew: CheckBox

    /**
     * Both are filled by attachView from the host and passed into PlanDetailsModule, so attachView
     * must run before onViewCreated.
     */
    private lateinit var signUpFlowManager: SignUpView
    private lateinit var paymentOptionsDataSource: PlanLoader

    private lateinit var buttonInfoPlan: ImageView
    private lateinit var buttonInfoAutoPayment: ImageView
    private lateinit var buttonInfoAutoRenew: ImageView

    private lateinit var linearLayoutAutoPayment: LinearLayout

    private lateinit var linearLayoutPromo: LinearLayout
    private lateinit var annuallDiscountLL: LinearLayout
    private lateinit var totalDiscountAreaLL: LinearLayout

    private lateinit var subscriptionPeriodLL: LinearLayout

    private lateinit var annuallMembershipValueTV: TextView
    private lateinit var annuallDiscountValueTV: TextView
    private lateinit var subscriptionPeriodValueTV: TextView
    private lateinit var totalAmmountValueTV: TextView

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?,
    ) {
        // Only request 1001, the code navigateToPayPalWithUrl starts with, together with RESULT_OK
        // and an intent, counts as a PayPal result; a cancelled PayPal flow falls through to super
        // and the presenter hears nothing. The extras are passed on as read, so either may be null
        // if the activity did not set it.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
            val token = data.getStringExtra("result_token")
            val payerUid = data.getStringExtra("result_payer_id")
            presenter.submitPaymentToken(token, payerUid)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * Called by the child CreditCardFragment on each card change; the presenter keeps the current
     * card model, so this fragment never stores it.
     */
    override fun onCardModelChanged(model: PaymentCreditCardModel) {
        presenter.updateCreditCard(model)
    }

    /**
     * Shows the total-discount area. hideTotalDiscount hides it again.
     */
    override fun showTotalDiscount() {
        totalDiscountAreaLL.visibility = View.VISIBLE
    }

    override fun hidePromoCodeProgress() {
        // Hides the promo-code progress bar. showPromoCodeProgress shows it.
        progressBarPromoCode.visibility = View.GONE}

    /**
     * Shown only while the fragment has a context, so a call after detaching does nothing; the OK
     * listener only dismisses, and the presenter waits for the next input.
     */
    override fun showSaveMethodRequired() {
       context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            builder.setMessage(R.string.dialog_mandatory_save_method_message)
            builder.setPositiveButton(getString(R.string.button_ok), SaveMethodDialogDismissListener)
            builder.create().show()
        }
    }

    /**
     * Background level 0 and a hidden error text undo showPromoError.
     */
    override fun clearPromoError() {
        (editTextPromoCode.background).level = 0
        textViewPromoError.visibility = View.GONE
    }

    override fun showInvalidCard() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            // Unlike the other error dialogs, the message here is a literal string rather than a
            // resource.
            builder.setMessage("Invalid credit card")
            builder.setPositiveButton(getString(R.string.button_ok), InvalidCardDialogDismissListener)
            builder.create().show()
        }
    }

    override fun hideFlexInfo() {
        // Hides the flex info block that showFlexInfo makes visible.
        linearLayoutFlexAdditionalInfo.visibility = View.GONE
    }

    /**
     * Reached through the presenter's handling of the info-button streams bound in onViewCreated;
     * with no context the click is dropped.
     */
    override fun openInfoPageAutoPayment() {
        context?.let {
            ArticleInfoLauncher.openAutoPaymentInfo(it)
        }
    }

    override fun openInfoPageAutoRenew() {
        context?.let {
            ArticleInfoLauncher.openAutoRenewInfo(it)
        }
    }

    override fun openInfoPagePlans() {
        context?.let {
            ArticleInfoLauncher.openMembershipPlansInfo(it)
        }
    }

    // BaseView

    override fun detachView() {
    }

    /**
     * Receives the host, not this fragment: the host must supply the flow presenter and the plan
     * data, and a missing role throws at once, before any presenter is built.
     */
    override fun attachView(view: BaseView) {
        if (view is SignUpPresenterHolder) {
            signUpFlowManager = view.presenter
        } else {
            throw RuntimeException("Fragment is not attached to sign up flow manager.")
        }

        if (view is SignUpComponentProvider) {
            view.getSignUpRepository()
            paymentOptionsDataSource = view.getSignUpData()
        } else {
            throw RuntimeException("Fragment is not attached to membership data source.")
        }
    }

    /**
     * Replace rather than add, so only one child ever sits in fragmentHolderPayment; commit is
     * asynchronous, so the new child appears once the transaction runs.
     */
    private fun showChildFragment(fragment: BaseFragment) {
        val transaction = childFragmentManager.beginTransaction()
        transaction.replace(R.id.fragmentHolderPayment, fragment)
        transaction.commit()
    }

    override fun showCreditCardDetails(paymentCreditCardModel: PaymentCreditCardModel) {
        showChildFragment(CreditCardFragment.newInstance(paymentCreditCardModel))
    }

    override fun showNoCardError() {
        showChildFragment(NoCardFragment.create())
    }

    /**
     * Uses request code 1001, which onActivityResult checks to pick out the PayPal token; without
     * an activity nothing starts.
     */
    override fun navigateToPayPalWithUrl(payPalUrl: String) {
        activity?.let {
            startActivityForResult(PayPalPaymentActivity.createIntent(it, payPalUrl),
                1001)
        }
    }

    /**
     * If the box was checked, unchecking it emits on the checkedChanges stream bound in
     * onViewCreated, so the presenter sees the reset as a toggle.
     */
    override fun resetAutoRenewCheckBox() {
        checkBoxEnableAutoRenew.isChecked = false
    }

    override fun resetAutoPaymentCheckBox() {
        checkBoxEnableAutoPayment.isChecked = false
    }

    /**
     * Moves a calendar set to the current time forward by duration plus additionalDuration months,
     * converted to Int; for example 12 and 2 give a date 14 months ahead. That date and the basic
     * plan's title fill the string resource.
     */
    override fun showFlexInfo(modelPlan: SignUpSelectedPlanModel) {
        linearLayoutFlexAdditionalInfo.visibility = View.VISIBLE

        // Locale.US keeps month abbreviations in English whatever the device language is.
        val dateFormat1 = SimpleDateFormat("d MMM yyyy", Locale.US)
        val cal = GregorianCalendar(Locale.US)
        cal.add(GregorianCalendar.MONTH,
            (modelPlan.duration!! + modelPlan.additionalDuration).toInt())
        val formattedDate1 = dateFormat1.format(cal.time)

        // 1L is the basic plan id
        val message = getString(
            R.string.membership_plan_will_expire_on_iii_and_will_be_switched_to_s_amp_s_basic,
            formattedDate1,
            requireContext().getPlanTitle(1L)
        )

        // fromHtml renders the markup carried by the string resource, so the message can contain
        // styled parts.
        textViewFlexAdditionalInfo.text = message.fromHtml()
    }

    override fun hideTotalDiscount() {
        totalDiscountAreaLL.visibility = View.GONE
    }

    /**
     * Only the promo field's look changes here: its background drawable level goes to 1 and the
     * error text appears, while the shown price stays as it was.
     */
    override fun showPromoError(
        modelPlan: SignUpSelectedPlanModel,
        discount: DiscountResponse?,
        paymentMethod: PaymentMethod,
    ) {
        (editTextPromoCode.background).level = 1
        textViewPromoError.visibility = View.VISIBLE
    }

    override fun showSummaryDetails(
        modelPlan: SignUpSelectedPlanModel,
        discount: DiscountResponse?,
        paymentMethod: PaymentMethod,
    ) {
        // A non-null discount means a promo was accepted, so its amountAfterDiscount replaces the
        // plan amount; a plan of 100 discounted to 80 shows 80.00 and a card button reading Pay
        // 80.00 followed by the currency.
        if (discount != null) {
            showPlanPrice(discount.amountAfterDiscount, modelPlan.currencyCode, paymentMethod)
        } else {
            showPlanPrice(modelPlan.amount, modelPlan.currencyCode, paymentMethod)
        }
    }

    /**
     * Fills the annual summary rows and the header price from a subscription discount; the header
     * and Next-button logic repeats showPlanPrice, but takes the currency from the discount rather
     * than the plan.
     */
    override fun showSubscriptionDetails(
        subscriptionDiscount: SubscriptionDiscountResponse,
        paymentMethod: PaymentMethod,
    ) {
        // A zero amount leaves the annual membership text as it was instead of clearing it.
        if(subscriptionDiscount.amount!=0f){

            annuallMembershipValueTV.text =  PriceAmountImpl(subscriptionDiscount.amount, subscriptionDiscount.currency).displayString()


        }

        // Both visible branches show amount minus amountAfterDiscount: amount 120 with
        // amountAfterDiscount 90 shows a minus sign before 30 in the currency's display form, and
        // amountAfterDiscount 0 shows the whole 120 as the discount.
        if(subscriptionDiscount.amountAfterDiscount!=0f) {
            annuallDiscountLL.visibility = View.VISIBLE
            annuallDiscountValueTV.text = "- " + PriceAmountImpl(subscriptionDiscount.amount - subscriptionDiscount.amountAfterDiscount, subscriptionDiscount.currency).displayString()

        }
       else if(subscriptionDiscount.amountAfterDiscount==0f) {
            annuallDiscountLL.visibility = View.VISIBLE
            annuallDiscountValueTV.text = "- " + PriceAmountImpl(subscriptionDiscount.amount - subscriptionDiscount.amountAfterDiscount, subscriptionDiscount.currency).displayString()
        }
        else {
            annuallDiscountLL.visibility = View.GONE
         }


        // %+d always prints the sign, and only an absolute value of 1 takes the singular: 3 gives
        // +3 months, -1 gives -1 month, and 0 hides the row.
        if(subscriptionDiscount.subscriptionAdditionalDuration!=0L){

            if(Math.abs(subscriptionDiscount.subscriptionAdditionalDuration) != 1L){
                subscriptionPeriodValueTV.text =
                    String.format("%+d ", subscriptionDiscount.subscriptionAdditionalDuration) + "months"
                subscriptionPeriodLL.visibility = View.VISIBLE
            }
            else{
                subscriptionPeriodValueTV.text =
                    String.format("%+d ", subscriptionDiscount.subscriptionAdditionalDuration) + "month"
                subscriptionPeriodLL.visibility = View.VISIBLE
            }


        }else if (subscriptionDiscount.subscriptionAdditionalDuration==0L){
subscriptionPeriodLL.visibility = View.GONE
        }

        // A zero total reads Free in the summary row, while the header below shows FREE.
        if(subscriptionDiscount.amountAfterDiscount!=0f){
            totalAmmountValueTV.text = PriceAmountImpl(subscriptionDiscount.amountAfterDiscount, subscriptionDiscount.currency).displayString()
        }else {
            totalAmmountValueTV.text = "Free"
        }


        @SuppressLint("DefaultLocale")
        val actualPriceString = String.format("%1.2f", subscriptionDiscount.amountAfterDiscount)
        // Any amount above zero shows the cost with two decimals and a Pay or PayPal label; zero
        // or less switches to the free layout.
        if (subscriptionDiscount.amountAfterDiscount > 0) {

            textViewPlanCost.text = actualPriceString
            textViewPlanCurrency.visibility = View.VISIBLE

            buttonNext.text =
                if (paymentMethod == PaymentMethod.METHOD_CREDIT_CARD) "Pay $actualPriceString " +
                        subscriptionDiscount.currency else getString(R.string.button_go_to_paypal)
        } else {

            textViewPlanCost.text = "FREE"
            textViewPlanCurrency.visibility = View.GONE
            // setNextEnabled toggles buttonNext, so a free plan always enables Submit.
            setNextEnabled(true)

            buttonNext.text = "Submit"
        }
    }

    /**
     * Fills the header from the plan itself, before any discount; the duration label only tells
     * annual from lifetime and ignores the duration's actual value.
     */
    override fun showPlanAndMethod(modelPlan: SignUpSelectedPlanModel, paymentMethod: PaymentMethod) {
        showPlanPrice(modelPlan.amount, modelPlan.currencyCode, paymentMethod)
        // A null duration is treated as a lifetime plan. showFlexInfo must not be used for such plans.
        if (modelPlan.duration != null) {
            textViewPlanDuration.text = "Annual membership"
        } else {
            textViewPlanDuration.text = "Lifetime membership"
        }

        // With no context the plan name is set to null, which shows as empty.
        textViewPlanName.text = context?.let { it.getPlanTitle(modelPlan.planId) }
        textViewPlanCurrency.text = modelPlan.currencyCode
    }

    @SuppressLint("DefaultLocale")
    private fun showPlanPrice(
        price: Float,
        currency: String?,
        paymentMethod: PaymentMethod,
    ) {
        // String.format without a locale uses the device default, so 49.5 becomes 49.50, or uses a
        // comma as separator where the locale does; a credit-card button then reads Pay 49.50
        // followed by the currency, or Pay 49.50 with nothing after it when the currency is null.
        val actualPriceString = String.format("%1.2f", price)

        // A zero or negative price counts as free: the currency label hides, Next is enabled
        // whatever the card state is, and its label becomes Submit.
        if (price > 0) {
            textViewPlanCost.text = actualPriceString
            textViewPlanCurrency.visibility = View.VISIBLE

            buttonNext.text =
                if (paymentMethod == PaymentMethod.METHOD_CREDIT_CARD) "Pay $actualPriceString " +
                        (currency ?: "") else getString(R.string.button_go_to_paypal)
        } else {
            textViewPlanCost.text = "FREE"
            textViewPlanCurrency.visibility = View.GONE
            setNextEnabled(true)

            buttonNext.text = "Submit"
        }
    }

    override fun showPaymentMethod(paymentMethod: PaymentMethod) {
        when (paymentMethod) {
            // Only the save-checkbox label follows the method; the selected tab is not touched
            // here.
            PaymentMethod.METHOD_CREDIT_CARD -> checkBoxSavePaymentMethod.text =
                getString(R.string.save_credit_card_for_future_payments)
            PaymentMethod.METHOD_PAY_PAL -> checkBoxSavePaymentMethod.text = getString(R.string.save_pay_pal_for_future_payments)
        }
    }

    override fun showMonthlyRequired() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            builder.setMessage(R.string.dialog_mandatory_monthly_message)
            builder.setPositiveButton(getString(R.string.button_ok), MonthlyDialogDismissListener)
            builder.create().show()
        }
    }

    override fun showAutoPaymentRequired() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            builder.setMessage(R.string.dialog_mandatory_auto_payment_message)
            builder.setPositiveButton(getString(R.string.button_ok), AutoPaymentDialogDismissListener)
            builder.create().show()
        }
    }

    override fun showLoadError(error: Throwable) {
        // Only shows a toast, falling back to a fixed text when the error has no localized
        // message; showLoadingError below blocks with a dialog instead.
        showToast(error.localizedMessage ?: "Unexpected error")
    }

    override fun showLoadingError(throwable: Throwable) {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            builder.setMessage(R.string.dialog_fail_message_payment_options)
            // Retry asks the presenter to reset and reload before dismissing, so the user stays on
            // this screen while the options load again.
            builder.setPositiveButton(getString(R.string.button_retry),
                object : DialogInterface.OnClickListener {
                    override fun onClick(dialog: DialogInterface?, which: Int) {
                        presenter.resetAndRefresh()
                        dialog?.dismiss()
                    }
                })
            builder.create().show()
        }
    }

    override fun onPaymentMethodChanged() {
        // Clearing the text emits on the promo-input stream bound in onViewCreated, so the
        // presenter also sees the promo code emptied.
        editTextPromoCode.setText("")
    }

    override fun showBothRequired() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            builder.setMessage(R.string.dialog_mandatory_both_message)
            builder.setPositiveButton(getString(R.string.button_ok), BothMissingDialogDismissListener)
            builder.create().show()
        }
    }

    override fun showPromoFailed(error: Throwable) {
        showToast("Promo code applying failed: " + error.localizedMessage)
    }

    override fun showUnsupportedPaymentMethodError() {
        context?.let {
            val builder = AlertDialog.Builder(it)
            builder.setTitle(R.string.dialog_error_title)
            builder.setMessage(R.string.dialog_fail_message_unsupported_payment_method)
            builder.setPositiveButton(getString(R.string.button_ok),
                UnsupportedMethodDialogDismissListener)
            builder.create().show()
        }
    }

    override fun showPromoCodeProgress() {
        progressBarPromoCode.visibility = View.VISIBLE
    }

    override fun setApplyPromoEnabled(enabled: Boolean) {
        buttonApplyPromoCode.isEnabled = enabled
    }

    override fun setPromoCodeEnabled(enabled: Boolean) {
        editTextPromoCode.isEnabled = enabled
    }

    override fun showPromoCodeApplied(shown: Boolean) {
        // GONE rather than INVISIBLE, so the check mark takes no space while hidden.
        imageViewPromoCodeApplied.visibility = if (shown) View.VISIBLE else View.GONE
    }

    override fun setNextEnabled(enabled: Boolean) {
        buttonNext.isEnabled = enabled
    }

    /**
     * The save-method checkbox is not included; only the two auto options follow this flag.
     */
    override fun setAutoOptionsEnabled(enabled: Boolean) {
        checkBoxEnableAutoPayment.isEnabled = enabled
        checkBoxEnableAutoRenew.isEnabled = enabled
    }

    override fun setAutoPaymentVisible(visible: Boolean) {
        linearLayoutAutoPayment.visibility = if (visible) View.VISIBLE else View.GONE
    }

    override fun hidePromo() {
        // Lasts only until the next onResume, which shows the promo block again.
        linearLayoutPromo.visibility = View.GONE
    }

    // Fragment Lifecycle

    override fun onStart() {
        super.onStart()
        // Pairs with detachView in onStop, so the presenter reaches the view only while the
        // fragment is started.
        presenter.attachView(this)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // Only looks up views and tags the tabs; no presenter call happens here, because injection
        // waits until onViewCreated.
        val view = inflater.inflate(R.layout.fragment_sign_up_payment, container, false)
        linearLayoutAutoPayment = view.findViewById(R.id.linearLayoutAutoPayment)
        linearLayoutPromo = view.findViewById(R.id.linearLayoutPromo)
        textViewPromoError = view.findViewById(R.id.textViewPromoError)
        buttonInfoPlan = view.findViewById(R.id.buttonPlansInfo)
        buttonInfoAutoPayment = view.findViewById(R.id.buttonAutoPaymentInfo)
        buttonInfoAutoRenew = view.findViewById(R.id.buttonAutoRenewInfo)
        textViewPlanCost = view.findViewById(R.id.textViewPlanCost)
        textViewPlanCurrency = view.findViewById(R.id.textViewPlanCurrency)
        textViewPlanName = view.findViewById(R.id.textViewPlanName)
        textViewPlanDuration = view.findViewById(R.id.textViewPlanDuration)
        linearLayoutFlexAdditionalInfo = view.findViewById(R.id.linearLayoutFlexAdditionalRenew)
        textViewFlexAdditionalInfo = view.findViewById(R.id.textViewFlexAdditionalInfo)

        checkBoxEnableAutoRenew = view.findViewById(R.id.checkboxAutoRenew)
        editTextPromoCode = view.findViewById(R.id.editTextPromo)
        buttonApplyPromoCode = view.findViewById(R.id.buttonApplyPromo)
        imageViewPromoCodeApplied = view.findViewById(R.id.imageViewPromoCodeApplied)
        progressBarPromoCode = view.findViewById(R.id.progressBarPromoCode)
        tabLayout = view.findViewById(R.id.tabs)
        // The tags are the same string resources the tab listener compares against; a missing tab
        // leaves its tag unset through the safe call.
        val tab = tabLayout.getTabAt(0)
        tab?.setTag(resources.getString(R.string.tab_tag_credit_card))

        val tab1 = tabLayout.getTabAt(1)
        tab1?.setTag(resources.getString(R.string.tab_tag_pay_pal))

        buttonNext = view.findViewById(R.id.btnNext)
        checkBoxEnableAutoPayment = view.findViewById(R.id.checkboxAutoPayment)
        checkBoxSavePaymentMethod = view.findViewById(R.id.checkboxSaveCard)
        annuallDiscountLL =  view.findViewById(R.id.annuallDiscountLL)
        totalDiscountAreaLL =  view.findViewById(R.id.totalDiscountAreaLL)

        subscriptionPeriodLL =  view.findViewById(R.id.subscriptionPeriodLL)

        annuallMembershipValueTV =  view.findViewById(R.id.annuallMembershipValueTV)
        annuallDiscountValueTV =  view.findViewById(R.id.annuallDiscountValueTV)
        subscriptionPeriodValueTV =  view.findViewById(R.id.subscriptionPeriodValueTV)
        totalAmmountValueTV =  view.findViewById(R.id.totalAmmountValueTV)

        return view
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both models must be present, or the fragment throws instead of showing a half-built
        // screen; the order that follows matters, because injection must come before any presenter
        // call.
        val args = arguments
        if (args != null) {
            val signUpPersonal = args.getParcelable<SignUpPersonal>("arg_model_personal")

            if (signUpPersonal != null) {
                val signUpPlan = arguments?.getParcelable<SignUpSelectedPlanModel>("arg_model_plan")
                if (signUpPlan != null) {

                    // Builds the graph from the host-supplied flow manager and plan loader
                    // together with both argument models, so each new view gets a presenter bound
                    // to this sign-up's data.
                    val builder = ProfileComponent.builder()
                    builder.setAppComponent(App.getAppComponent())
                    builder.setProfileModule(PlanDetailsModule(signUpFlowManager,
                        paymentOptionsDataSource,
                        signUpPersonal,
                        signUpPlan))
                    builder.build().inject(this)

                    // Starts with an empty card form in the child holder; later presenter calls
                    // can replace it with a filled form or with NoCardFragment.
                    showCreditCardDetails(PaymentCreditCardModel())
                    presenter.attachView(this)

                    // Only a change of tab reaches the presenter; reselecting the current tab is
                    // ignored, and a tab with any other tag does nothing.
                    tabLayout.addOnTabSelectedListener(object :
                        TabLayout.OnTabSelectedListener {
                        override fun onTabSelected(tab: TabLayout.Tab) {
                            val tag = tab.tag
                            if (tag == resources.getString(R.string.tab_tag_credit_card)) {
                                presenter.selectCreditCard()
                            } else if (tag == resources.getString(R.string.tab_tag_pay_pal)) {
                                presenter.selectPayPal()
                            }
                        }

                        override fun onTabUnselected(tab: TabLayout.Tab) {}
                        override fun onTabReselected(tab: TabLayout.Tab) {}
                    })



                    // Each stream is shared so that several presenter subscriptions can use the
                    // single listener RxBinding installs on a view, because a view holds only one
                    // click or check listener at a time.
                    val planInfoClicks = RxView.clicks(buttonInfoPlan).share()
                    val autoPaymentInfoClicks = RxView.clicks(buttonInfoAutoPayment).share()
                    val autoRenewInfoClicks = RxView.clicks(buttonInfoAutoRenew).share()
                    presenter.bindInfoClicks(planInfoClicks, autoPaymentInfoClicks, autoRenewInfoClicks)

                    // checkedChanges and textChangeEvents emit the widget's current state on
                    // subscription, so the presenter starts from the present checkbox values and
                    // promo text.
                    val saveMethodToggles = RxCompoundButton.checkedChanges(checkBoxSavePaymentMethod).share()
                    val paymentMethodToggles = RxCompoundButton.checkedChanges(checkBoxEnableAutoPayment).share()
                    val autoRenewToggles = RxCompoundButton.checkedChanges(checkBoxEnableAutoRenew).share()
                    presenter.bindCreditCardToggles(saveMethodToggles, paymentMethodToggles, autoRenewToggles)

                    val nextButtonClicks = RxView.clicks(buttonNext).share()
                    presenter.bindNextClicks(nextButtonClicks)

                    val promoCodeInputs = RxTextView.textChangeEvents(editTextPromoCode).share()
                    val promoCodeButtonClicks = RxView.clicks(buttonApplyPromoCode).share()
                    presenter.bindPromoInputs(promoCodeInputs, promoCodeButtonClicks)

                } else {
                    throw RuntimeException("Plan model is null.")
                }
            } else {
                throw RuntimeException("Personal model is null.")
            }
        } else {
            throw RuntimeException("Personal model is null.")
        }
    }

    override fun onStop() {
        // Detaching before super.onStop stops presenter updates while the views still exist.
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroy() {
        // Ends the presenter's work when the fragment itself goes away, not just its view.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Undoes any hidePromo call each time the fragment resumes.
        linearLayoutPromo.visibility = View.VISIBLE
    }

    // Dialog Listeners

    private object UnsupportedMethodDialogDismissListener : DialogInterface.OnClickListener {
        /**
         * Stateless singletons, so one instance serves every dialog of its kind; each listener
         * only dismisses the dialog and tells the presenter nothing.
         */
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object MonthlyDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object BothMissingDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object AutoPaymentDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object InvalidCardDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }

    private object SaveMethodDialogDismissListener : DialogInterface.OnClickListener {
        override fun onClick(dialog: DialogInterface?, which: Int) {
            dialog?.dismiss()
        }
    }
}
