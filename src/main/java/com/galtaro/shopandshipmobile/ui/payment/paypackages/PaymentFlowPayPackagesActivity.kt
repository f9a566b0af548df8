/*
 * Drives the screen where a user pays for one or more packages, by wiring views to an injected
 * PaymentPresenter and rendering what the presenter pushes back through PaymentView. The launching
 * intent picks one of three payment modes (PayPal, a saved card, or entry of a new card in a
 * CreditCardFragment), and setupListeners hands the same choice to the Dagger module that builds
 * the presenter. initViews and setupListeners must both have run before initData, because initData
 * touches the bound views and the presenter. The presenter is attached in onStart, detached in
 * onStop and destroyed in onDestroy. Sub-activities for PayPal approval and for confirmation
 * report back through onActivityResult, using request codes 1002 and 1001.
 */
package com.galtaro.shopandshipmobile.ui.payment.paypackages

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.CheckBox
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.charges.PackageSummary
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.tracking.model.PaymentMethodItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.data.repository.network.model.PackagesPaymentResponse
import com.galtaro.shopandshipmobile.payment.di.DaggerPayPackagesComponent
import com.galtaro.shopandshipmobile.payment.di.PayPackagesModule
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageChargesAdapter
import com.galtaro.shopandshipmobile.ui.payment.ChargeItem
import com.galtaro.shopandshipmobile.ui.payment.confirmation.PaymentFlowConfirmationActivity
import com.galtaro.shopandshipmobile.ui.paypal.PayPalPaymentActivity
import com.galtaro.shopandshipmobile.ui.signup.subscription.payment.PaymentCreditCardModel
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragment
import com.galtaro.shopandshipmobile.ui.signup.payment.creditcard.CreditCardFragmentListener
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.galtaro.shopandshipmobile.util.view.PaymentMethodCreditCardView

import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import com.jakewharton.rxbinding2.widget.RxTextView

import javax.inject.Inject

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

/**
 * The annotation supplies the layout and toolbar ids used by ToolbarActivity. The class fills the
 * roles of payment view and card-entry listener, and owns the expand and collapse animation of the
 * per-package charges list.
 */
@ToolbarActivityMeta(
        layout = R.layout.activity_payment_flow_pay_packages,
        toolbar = R.id.toolbar
)
class PaymentFlowPayPackagesActivity : ToolbarActivity(), PaymentView, CreditCardFragmentListener {

    /**
     * Set only by the Dagger inject call in setupListeners; reading it earlier throws
     * UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: PaymentPresenter

    private lateinit var fragmentHolder: FrameLayout
    private lateinit var creditCardInfoView: View
    private lateinit var saveAsDefaultCheckBox: CheckBox
    private lateinit var customsRecyclerView: RecyclerView
    private lateinit var payPalView: View

    /**
     * Height of the summary row without the list; 0 means it has not been measured yet, and
     * toggleExpand then falls back to itemView's current height.
     */
    private var collapsedHeight = 0
    /**
     * Measured height of the full charges list, cached after the first toggle; 0 means it has not
     * been measured.
     */
    private var expandedHeight = 0
    private var expanded = false
    /**
     * Kept so that a new toggle can cancel a running height animation before starting the opposite
     * one.
     */
    private var heightAnimator: ValueAnimator? = null
    private lateinit var itemView: View
    private lateinit var arrowImage: ImageView
    private lateinit var expandableButton: View
    private lateinit var creditCardView: PaymentMethodCreditCardView
    private lateinit var payButton: Button
    private lateinit var shipmentChargesText: TextView
    private lateinit var discountText: TextView
    private lateinit var totalAmountText: TextView
    private lateinit var grandTotalText: TextView
    private lateinit var additionalServicesText: TextView
    private lateinit var customsDutiesText: TextView
    private lateinit var taxText: TextView
    private lateinit var promoErrorText: TextView
    private lateinit var promoCodeEdit: EditText
    private lateinit var applyPromoButton: Button
    private lateinit var promoAppliedImage: ImageView
    private lateinit var promoProgressBar: ProgressBar

    override fun clearPromoInput() {
        promoCodeEdit.setText("")
    }

    /**
     * Only the promo text field is toggled here; the apply button has its own switch in
     * setConfirmEnabled.
     */
    override fun setButtonsEnabled(enabled: Boolean) {
        promoCodeEdit.isEnabled = enabled
    }

    override fun setConfirmEnabled(enabled: Boolean) {
        applyPromoButton.isEnabled = enabled
    }

    /**
     * Controls only the visibility of the promo-applied icon.
     */
    override fun setSaveButtonEnabled(enabled: Boolean) {
        promoAppliedImage.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun initData(savedInstanceState: Bundle?) {
        // One package gets a singular title and any other count gets the plural one.
        if (intent.getParcelableArrayExtra("arg_packages").size == 1) {
            setTitle(R.string.activity_pay_for_package)
        } else {
            setTitle(R.string.activity_unpaid_packages)
        }

        // Nested scrolling is off so the list does not take part in nested scrolling inside its
        // parent; its height is driven by itemView's animated layout height instead.
        customsRecyclerView.run {
            setHasFixedSize(true)
            isNestedScrollingEnabled = false
            layoutManager = LinearLayoutManager(this@PaymentFlowPayPackagesActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(DividerItemDecoration(this@PaymentFlowPayPackagesActivity, R.drawable.divider_with_padding_32))
        }

        // The PayPal flag is checked before the card, so an intent carrying both (as
        // createPayPalCardIntent builds) still shows the PayPal view.
        val creditCard = intent.getParcelableExtra<PaymentMethodItem?>("arg_card")
        val isPayPal = intent.getBooleanExtra("arg_paypal", false)

        if (isPayPal) {
            payPalView.visibility = View.VISIBLE
            creditCardView.visibility = View.GONE
            fragmentHolder.visibility = View.GONE
            creditCardInfoView.visibility = View.GONE
        } else if (creditCard == null) {
            payPalView.visibility = View.GONE
            fragmentHolder.visibility = View.VISIBLE
            creditCardInfoView.visibility = View.VISIBLE
            creditCardView.visibility = View.GONE
            // The fragment reports each edited card through onCardModelChanged, which forwards it
            // to the presenter.
            supportFragmentManager.beginTransaction().replace(R.id.fragmentCreditCard, CreditCardFragment()).commit()
        } else {
            creditCardView.setCreditCard(creditCard)
            payPalView.visibility = View.GONE
            fragmentHolder.visibility = View.GONE
            creditCardInfoView.visibility = View.GONE
            creditCardView.visibility = View.VISIBLE
        }

        payButton.setOnClickListener {
            presenter.pay()
        }

        // share() multicasts each stream, so the presenter can subscribe more than once while only
        // one listener is placed on the view.
        val promoCodeText = RxTextView.textChangeEvents(promoCodeEdit).share()
        val buttonClicks = RxView.clicks(applyPromoButton).share()

        presenter.bindPromoInputs(promoCodeText, buttonClicks)

        val checks = RxCompoundButton.checkedChanges(saveAsDefaultCheckBox)

        presenter.bindSaveAsDefault(checks)
    }

    override fun showAmounts(
            shipmentCharges: ChargeItem,
            discount: ChargeItem,
            totalAmount: ChargeItem,
            grandTotal: ChargeItem,
            additionalServices: ChargeItem,
            customsDuties: ChargeItem,
            tax: ChargeItem,
            couponValue: String?,
            couponName: String?
    ) {
        shipmentChargesText.text = shipmentCharges.displayString()
        discountText.text = discount.displayString()
        totalAmountText.text = totalAmount.displayString()
        grandTotalText.text = grandTotal.displayString()
        additionalServicesText.text = additionalServices.displayString()
        customsDutiesText.text = customsDuties.displayString()
        taxText.text = tax.displayString()

        // With no coupon, the promo field is unlocked and the applied icon hidden. With a coupon,
        // both the field and the apply button are locked and the icon is shown. The error text is
        // hidden in both cases.
        if (couponValue.isNullOrEmpty()) {
            setButtonsEnabled(true)
            setSaveButtonEnabled(false)
            promoErrorText.visibility = View.GONE
        } else {
            setConfirmEnabled(false)
            setButtonsEnabled(false)
            setSaveButtonEnabled(true)
            promoErrorText.visibility = View.GONE
        }

        // A known coupon name is shown in green as the description; otherwise the description
        // falls back to the hint telling the user to tap apply, shown in grey.
        if (couponName != null) {
            val description = findViewById<TextView>(ResourceIds.textViewPromoCodeDescription)
            description.text = couponName

            val descriptionColor = ContextCompat.getColor(this, R.color.medium_green)
            findViewById<TextView>(ResourceIds.textViewPromoCodeDescription).setTextColor(descriptionColor)
        } else {
            val description = findViewById<TextView>(ResourceIds.textViewPromoCodeDescription)
            description.text = getString(R.string.please_tap_apply_after_entering_the_discount_code)

            val descriptionColor = ContextCompat.getColor(this, R.color.warm_grey_two)
            findViewById<TextView>(ResourceIds.textViewPromoCodeDescription).setTextColor(descriptionColor)
        }
    }

    /**
     * Asks for confirmation before paying with the saved method. Only the positive button triggers
     * payWithSavedCard; choosing no leaves the screen as it was.
     */
    override fun showPaymentProcessing() {
        val alert = AlertDialogFragment.newInstance(
                message = "Proceed Payment using Saved PayPal?",
                positiveButton = getString(R.string.button_yes),
                negativeButton = getString(R.string.button_no)
        )

        alert.setOnPositiveClick {
            presenter.payWithSavedCard()
        }

        alert.show(supportFragmentManager, "pay_pal_pay")
    }

    override fun showPackages(packages: Array<PackageItem>) {
        // The summary's line items feed both the expand arrow and the charges list.
        val packageSummary = PackageSummary(packages)

        // With no line items the header gets no click listener, so the list can never be expanded.
        if (packageSummary.lineItems.isNotEmpty()) {
            expandableButton.setOnClickListener { toggleExpand() }
            arrowImage.visibility = View.VISIBLE
        } else {
            arrowImage.visibility = View.GONE
        }

        // The first adapter argument is true only when there is more than one line item, for
        // example false for one item and true for two.
        customsRecyclerView.adapter = PackageChargesAdapter(packageSummary.lineItems.size > 1, true, packageSummary.lineItems)
        customsRecyclerView.adapter!!.notifyDataSetChanged()
        customsRecyclerView.requestLayout()
        itemView.requestLayout()
        // Posted so it runs after layout, when the header has a real height. Pinning itemView to
        // that height clips the list, so the row starts collapsed.
        expandableButton.post {
            collapsedHeight = expandableButton.height
            itemView.layoutParams.height = collapsedHeight
            itemView.requestLayout()
        }
    }

    override fun resetErrors() {
        // Resets the edit field's background drawable level to 0 and hides the inline promo error.
        promoCodeEdit.background.level = 0
        promoErrorText.visibility = View.GONE
    }

    override fun showPromoFailure(error: Throwable) {
        showToast(error.localizedMessage)
    }

    override fun showPromoInvalid() {
        val alertMessage: String = getString(R.string.error_promo_code)

        val alert = AlertDialogFragment.newInstance("Promo Code", alertMessage, getString(R.string.button_ok))

        // Dismissing the invalid-code dialog with OK makes the presenter reload the charges.
        alert.setOnPositiveClick {
            presenter.reloadCharges()
        }

        alert.show(supportFragmentManager, "dialog_invalid_promo")
    }

    override fun showPromoApplied() {
        // Shows the promo progress bar; hideLoading hides it again.
        promoProgressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        promoProgressBar.visibility = View.GONE
    }

    override fun showPaymentUrl(url: String?) {
        // Request code 1002 is matched in onActivityResult, which reads the PayPal result token
        // and payer id from the returned data.
        startActivityForResult(PayPalPaymentActivity.createIntent(this, url), 1002)
    }

    override fun showPromoEntry() {
        showProgressWithMessage(getString(R.string.preparing_payment_summary))
    }

    override fun showPaymentResult(paymentResponse: PackagesPaymentResponse) {
        // RESULT_OK is set first so the caller sees success once this activity finishes. That
        // happens when confirmation (request 1001) returns, whatever its result.
        setResult(Activity.RESULT_OK)
        startActivityForResult(PaymentFlowConfirmationActivity.createIntent(this, paymentResponse, true, true), 1001)
    }

    override fun showError(error: Throwable) {
        showToast(error.localizedMessage)
    }

    override fun showPaymentError(error: Throwable) {
        AlertDialogFragment.newInstance(getString(R.string.title_error_payment), error.localizedMessage, getString(R.string.button_ok), null)
                .show(supportFragmentManager, "dialog_error")
    }

    override fun setSaveAsDefault(isChecked: Boolean) {
        saveAsDefaultCheckBox.isChecked = isChecked
    }

    override fun setSaveAsDefaultState(isEnabled: Boolean?) {
        // Enables or disables the pay button.
        payButton.isEnabled = isEnabled!!
    }

    /**
     * Binds every lateinit view field; initData and the presenter callbacks depend on these being
     * set.
     */
    override fun initViews() {
        discountText = findViewById(R.id.textViewDiscount)
        grandTotalText = findViewById(R.id.textViewTotalAmountAfterTax)
        shipmentChargesText = findViewById(R.id.textViewShipmentCharges)
        totalAmountText = findViewById(R.id.textViewTotalAmount)
        additionalServicesText = findViewById(R.id.textViewAdditionalServices)
        customsDutiesText = findViewById(R.id.textViewDuties)
        taxText = findViewById(R.id.textViewTax)
        payPalView = findViewById(R.id.viewPayPal)
        customsRecyclerView = findViewById(R.id.recyclerViewCustoms)
        itemView = findViewById(R.id.itemView)
        arrowImage = findViewById(R.id.imageViewUpDown)
        expandableButton = findViewById(R.id.llExpandableButton)
        payButton = findViewById(R.id.buttonPay)
        creditCardView = findViewById(R.id.viewCreditCard)
        promoErrorText = findViewById(R.id.textViewPromoError)
        promoCodeEdit = findViewById(R.id.editTextPromo)
        applyPromoButton = findViewById(R.id.buttonApplyPromo)
        promoAppliedImage = findViewById(R.id.imageViewPromoCodeApplied)
        promoProgressBar = findViewById(R.id.progressBarPromoCode)
        creditCardInfoView = findViewById(R.id.llCreditCardAdditionalInfo)
        saveAsDefaultCheckBox = findViewById(R.id.checkboxSaveCard)
        fragmentHolder = findViewById(R.id.fragmentCreditCard)
    }

    override fun setupListeners() {
        // Reads the same extras that initData reads, so the presenter's module and the visible
        // payment mode agree.
        val creditCard = intent.getParcelableExtra<PaymentMethodItem?>("arg_card")
        val isPayPal = intent.getBooleanExtra("arg_paypal", false)

        // A missing packages extra becomes an empty array, and each element is cast to
        // PackageItem.
        val packages = intent.getParcelableArrayExtra("arg_packages")?.map { it as PackageItem }?.toTypedArray() ?: emptyArray()

        // Builds the component on top of the app component and injects this activity, which fills
        // presenter.
        DaggerPayPackagesComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setModule(PayPackagesModule(isPayPal, creditCard, packages))
                .build()
                .inject(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Returning from confirmation closes this screen for any result code. Because 1001 is not
        // 1002, the call also falls through to the else branch and super.
        if (requestCode == 1001) {
            finish()
        }

        // Only a successful PayPal return with data continues payment. A cancel, or missing data,
        // goes to super and no payment is made.
        if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data != null) {
            val paymentId = data.getStringExtra("result_token")
            val payerId = data.getStringExtra("result_payer_id")

            presenter.payWithNewPayPal(paymentId, payerId)
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onStart() {
        super.onStart()
        // Attaching on start and detaching on stop means the presenter only pushes UI updates
        // while the activity is visible.
        presenter.attachView(this)
        // Hides any open keyboard and drops focus from the promo field so the keyboard does not
        // pop up again on return.
        currentFocus?.let {
            it.hideKeyboard()
        }
        promoCodeEdit.clearFocus()
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onCardModelChanged(cardModel: PaymentCreditCardModel) {
        // Each change from the card-entry fragment goes straight to the presenter, which holds the
        // current card model.
        presenter.setCreditCard(cardModel)
    }

    /**
     * Animates itemView's height between the collapsed header and header plus list, and rotates
     * the arrow to match. For example, with a 120px header and a 400px list, expanding runs 120 to
     * 520 and collapsing runs 520 to 120, both over 300 ms.
     */
    private fun toggleExpand() {
        if (collapsedHeight == 0) {
            collapsedHeight = itemView.height
        }
        // Measure the full height of the list once so the item can animate between both sizes
        if (expandedHeight == 0) {
            // The width is fixed to the list's current width and the height left unspecified, so
            // measuredHeight is the height of all rows.
            customsRecyclerView.measure(View.MeasureSpec.makeMeasureSpec(customsRecyclerView.width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
            expandedHeight = customsRecyclerView.measuredHeight
        }

        if (heightAnimator == null) {
            heightAnimator = ValueAnimator()
        } else {
            // Cancelling stops the old update listener from writing heights after the new
            // animation has started.
            heightAnimator?.cancel()
        }

        // The expanded flag flips before the animation starts, so a second tap during the
        // animation reverses direction.
        if (expanded) {
            expanded = false
            // On collapse the list fades out and is set INVISIBLE only when the fade ends, so it
            // stays drawn while the row shrinks.
            heightAnimator = ValueAnimator.ofInt(expandedHeight + collapsedHeight, collapsedHeight)
            val alphaAnimation = AlphaAnimation(1.0f, 0.0f)
            val rotateAnimation = RotateAnimation(180f, 0f, arrowImage.width / 2f, arrowImage.height / 2f)
            rotateAnimation.fillAfter = true
            alphaAnimation.duration = 300L
            rotateAnimation.duration = 300L

            alphaAnimation.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation) {
                }

                override fun onAnimationEnd(animation: Animation) {
                    customsRecyclerView.visibility = View.INVISIBLE
                }

                override fun onAnimationStart(animation: Animation) {
                }

            })

            customsRecyclerView.startAnimation(alphaAnimation)
            arrowImage.startAnimation(rotateAnimation)
        } else {
            expanded = true
            // On expand the list is made visible before the height grows, so rows appear as the
            // row opens up.
            customsRecyclerView.visibility = View.VISIBLE
            heightAnimator = ValueAnimator.ofInt(collapsedHeight, collapsedHeight + expandedHeight)
            val rotateAnimation = RotateAnimation(0f, 180f, arrowImage.width / 2f, arrowImage.height / 2f)
            rotateAnimation.duration = 300
            // fillAfter keeps the arrow at its end angle after the rotation ends; otherwise it
            // would snap back to its resting angle.
            rotateAnimation.fillAfter = true
            arrowImage.startAnimation(rotateAnimation)
        }

        heightAnimator?.run {
            duration = 300
            interpolator = AccelerateDecelerateInterpolator()
            // Each frame writes the animated Int into itemView's layout height and requests
            // layout, which is how the row actually resizes.
            addUpdateListener {
                itemView.layoutParams.height = (it.animatedValue as Int)
                itemView.requestLayout()
            }
            start()
        }
    }

    companion object {

        /**
         * Without a card the extra is left out, so initData treats the intent as entry of a new
         * card and adds CreditCardFragment.
         */
        fun createIntent(context: Context, packages: Array<PackageItem>, creditCard: PaymentMethodItem?): Intent {
            val intent = Intent(context, PaymentFlowPayPackagesActivity::class.java)
            if (creditCard != null) {
                intent.putExtra("arg_card", creditCard)
            }
            intent.putExtra("arg_packages", packages)
            return intent
        }

        /**
         * PayPal without a stored account; initData shows the PayPal view and passes a null card
         * to the module.
         */
        fun createPayPalIntent(context: Context, packages: Array<PackageItem>): Intent {
            val intent = Intent(context, PaymentFlowPayPackagesActivity::class.java)
            intent.putExtra("arg_paypal", true)
            intent.putExtra("arg_packages", packages)
            return intent
        }

        /**
         * Carries both the PayPal flag and a PaymentMethodItem. The screen shows the PayPal view,
         * and the module receives the item as the card.
         */
        fun createPayPalCardIntent(context: Context, packages: Array<PackageItem>, payPal: PaymentMethodItem): Intent {
            val intent = Intent(context, PaymentFlowPayPackagesActivity::class.java)
            intent.putExtra("arg_paypal", true)
            intent.putExtra("arg_card", payPal)
            intent.putExtra("arg_packages", packages)
            return intent
        }
    }
}
