/*
 * Shipping-rate calculator screen. The user picks an origin and destination country in a picker
 * activity and types a weight with a unit. Those inputs and the button clicks go to an injected
 * RateCalculatorPresenter as Rx streams. The presenter calls back through the RateCalculatorView
 * methods to fill fields, toggle loading and push a ShippingCostCalculationItem into showRate.
 * showRate lays out the receipt panel for the user type and slides it out with an animation. The
 * presenter is attached in onStart, detached in onStop and destroyed in onDestroy, so its view
 * callbacks only reach this activity between start and stop.
 */
package com.galtaro.shopandshipmobile.ui.ratecalculator

import android.animation.Animator
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RadioGroup
import android.widget.RelativeLayout
import android.widget.ScrollView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.ShippingCostCalculationItem
import com.galtaro.shopandshipmobile.ratecalculator.di.DaggerRateCalculatorComponent
import com.galtaro.shopandshipmobile.ratecalculator.di.RateCalculatorModule
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity
import com.galtaro.shopandshipmobile.ui.picker.PickerActivity
import com.galtaro.shopandshipmobile.ui.picker.PickerFilter
import com.galtaro.shopandshipmobile.util.disableCopyPaste
import com.galtaro.shopandshipmobile.util.formatFloat
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.util.enable
import com.galtaro.shopandshipmobile.util.view.EditTextWithIcon
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxRadioGroup
import com.jakewharton.rxbinding2.widget.RxTextView
import com.jakewharton.rxbinding2.widget.TextViewEditorActionEvent
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent

import io.reactivex.Observable

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_rate_calculator.*

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

@ToolbarActivityMeta(
    layout = R.layout.activity_rate_calculator,
    toolbar = R.id.toolbar
)
class RateCalculatorActivity:ToolbarActivity(), RateCalculatorView{
    private lateinit var editTextCountryFrom:EditTextWithIcon
    private lateinit var editTextCountryTo: EditTextWithIcon
    private lateinit var editTextWeightOfPackage: EditTextWithIcon
    private lateinit var radioGroupWeightMeasure:RadioGroup
    private lateinit var progressBarCountries: ProgressBar
    private lateinit var textViewShippingCostBasic: TextView
    private lateinit var textViewShippingCostBasicTitle:TextView
    private lateinit var textViewShippingCostFlex: TextView
    private lateinit var buttonCalculate: Button
    private lateinit var buttonDeliveryInfo:ImageView
    private lateinit var dividerGetFlex:View
    private lateinit var buttonGetFlex: TextView
    private lateinit var viewCalculator:View
    private lateinit var viewReceipt: View
    private lateinit var scrollView: ScrollView
    private lateinit var progressBar: ProgressBar

    private lateinit var sectionFlex:View
    private lateinit var sectionNormalShippingCost: View
    private lateinit var sectionNormal: View

    /**
     * Tracks whether the receipt is out. It changes only when a slide animation ends or is
     * cancelled, so while a slide is running it still holds the state from before that slide.
     */
    private var receiptVisible = false

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    // Slides the receipt back up under the calculator, then hides it
    private fun hideReceipt(){
        // The margin is reset to the collapsed position first, but the animator below starts from
        // the expanded value. For example, with a 800 px calculator, a 300 px receipt and a 16 px
        // margin, the receipt moves from 784 to 500.
        val layoutParams = viewReceipt.layoutParams as RelativeLayout.LayoutParams
        layoutParams.topMargin = viewCalculator.height - viewReceipt.height

        val animator = ValueAnimator.ofInt(
                viewCalculator.height - resources.getDimensionPixelSize(R.dimen.activity_default_margin),
                layoutParams.topMargin
        )
        animator.addUpdateListener({ animation ->
            layoutParams.topMargin = animation.animatedValue as Int
            viewReceipt.requestLayout()
        })
        animator.addListener(object :Animator.AnimatorListener{
            // Cancel is handled like end so the flag and visibility are never left in the shown
            // state.
            override fun onAnimationCancel(animation: Animator?) {
                receiptVisible = false
                viewReceipt.visibility = View.GONE
            }

            override fun onAnimationRepeat(animation: Animator?) {

            }

            override fun onAnimationEnd(animation: Animator?) {
                receiptVisible = false
                viewReceipt.visibility = View.GONE
            }

            override fun onAnimationStart(animation: Animator?) {

            }
        })
        animator.duration = 500
        animator.start()
    }

    // Slides the receipt out below the calculator, keeping it scrolled into view
    private fun showReceipt() {
        val layoutParams = viewReceipt.layoutParams as RelativeLayout.LayoutParams
        // Collapsed start position, tucked behind the calculator. The view is made visible only
        // after this margin is set.
        layoutParams.topMargin = viewCalculator.height - viewReceipt.height
        viewReceipt.visibility = View.VISIBLE
        // Runs opposite to hideReceipt. With the same 800/300/16 px sizes, the margin goes from
        // 500 to 784.
        val animator = ValueAnimator.ofInt(
                layoutParams.topMargin,
                viewCalculator.height - resources.getDimensionPixelSize(R.dimen.activity_default_margin)

        )
        animator.addUpdateListener({ animation ->
            layoutParams.topMargin = animation.animatedValue as Int
            viewReceipt.requestLayout()
            // Scrolls to the bottom on every frame so the growing receipt stays on screen while it
            // moves.
            scrollView.fullScroll(View.FOCUS_DOWN)
        })
        animator.addListener(object :Animator.AnimatorListener{
            override fun onAnimationCancel(animation: Animator?) {
                receiptVisible= true
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationEnd(animation: Animator?) {
                receiptVisible= true
            }

            override fun onAnimationStart(animation: Animator?) {
            }
        })
        animator.duration = 500
        animator.start()
    }


    override fun showOriginCountry(item: CountryItem?) {
        editTextCountryTo.getEditText().setText(item?.name ?:"")
    }

    override fun onDeliveryInfoPressed() {
        ArticleInfoLauncher.openDeliveryTimeInfo(this)
    }

    override fun showError(error: Throwable) {
        showToast(error.localizedMessage)
    }

    override fun showDestinationCountry(item: CountryItem?) {
        editTextCountryFrom.getEditText().setText(item?.name ?:"")
    }

    /**
     * Only the receipt is affected here: an open receipt is slid away, and the weight text itself
     * is left as it is.
     */
    override fun clearWeight() {
        if (receiptVisible){
            hideReceipt()
        }
    }

    override fun setWeightMeasure(id: Int) {
        radioGroupWeightMeasure.check(id)
    }

    override fun showLoading() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideLoading() {
        progressBar.visibility = View.GONE
    }

    override fun setCalculateEnabled(enabled:Boolean) {
        buttonCalculate.setEnabled(enabled)
    }

    override fun hideKeyboard() {
        // Does nothing when no view has focus, because there is no window token to hide the
        // keyboard from.
        currentFocus?.let { it.hideKeyboard() }
    }




    /**
     * Looks up every view that the later methods use. The lateinit fields must be set here before
     * initData, showRate or any presenter callback touches them.
     */
    override fun initViews() {
        sectionFlex = findViewById(R.id.flSectionFlex)
        sectionNormalShippingCost = findViewById(R.id.section_normal_shipping_cost)
        sectionNormal = findViewById(R.id.section_normal)

        buttonCalculate = findViewById(R.id.buttonCalculate)
        buttonDeliveryInfo = findViewById(R.id.buttonDeliveryInfo)
        dividerGetFlex = findViewById(R.id.dividerGetFlex)
        buttonGetFlex= findViewById(R.id.buttonGetFlex)
        progressBarCountries = findViewById(R.id.progressBarCountries)
        val errorDifferentCountries = findViewById<TextView>(R.id.textViewErrorDifferentCountries)
        textViewShippingCostBasic = findViewById(R.id.textViewBasicShippingCost)
        textViewShippingCostBasicTitle = findViewById(R.id.textViewBasicShippingCostTitle)
        textViewShippingCostFlex = findViewById(R.id.textViewFlexShippingCost)
        radioGroupWeightMeasure = findViewById(R.id.radioGroupWeightMeasure)
        editTextCountryFrom = findViewById(R.id.editTextCountryFrom)
        editTextCountryTo = findViewById(R.id.editTextCountryTo)
        editTextWeightOfPackage = findViewById(R.id.editTextWeightOfPackage)
        viewCalculator = findViewById(R.id.calculator_pane)
        viewReceipt = findViewById(R.id.viewReceipt)
        scrollView = findViewById(R.id.scrollView)
        progressBar = findViewById(R.id.progressBar)
    }

    /**
     * Filled in by the Dagger injection in setupListeners. It must not be read before that
     * injection has run.
     */
    @Inject lateinit var presenter: RateCalculatorPresenter

    override fun setupListeners() {
        // Builds the rate-calculator component on top of the application component and injects the
        // presenter into this activity.
        DaggerRateCalculatorComponent.builder()
                .setAppComponent(App.getAppComponent())
                .setRateCalculatorModule(RateCalculatorModule())
                .build()
                .inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        // Copy and paste are turned off on the country fields, so a country can only be entered
        // through the picker.
        editTextCountryFrom.getEditText().disableCopyPaste()

        editTextCountryFrom.setOnClickListener({

            // Request code 1001 marks the origin pick in onActivityResult. It uses the
            // SecondFlagOnly filter.
            startActivityForResult(PickerActivity.createFilterIntent(this, PickerFilter.SecondFlagOnly()), 1001)
        })

        editTextCountryTo.getEditText().disableCopyPaste()
        editTextCountryTo.setOnClickListener({
            // Request code 1002 marks the destination pick. It uses the FirstFlagOnly filter.
            startActivityForResult(PickerActivity.createFilterIntent(this,PickerFilter.FirstFlagOnly()) , 1002)

        })


        val clicksCalculate:Observable<Any> = RxView.clicks(buttonCalculate)
        val clicksDeliveryInfo:Observable<Any> = RxView.clicks(buttonDeliveryInfo)
        val clicksGetFlex:Observable<Any> = RxView.clicks(buttonGetFlex)
        presenter.bindButtonClicks(clicksCalculate, clicksDeliveryInfo, clicksGetFlex)

        // share() lets the presenter subscribe more than once while only one listener is
        // registered on each widget. RxBinding's text and checked-change streams also emit the
        // current value when first subscribed.
        val weightUpdater:Observable<TextViewTextChangeEvent> = RxTextView.textChangeEvents(editTextWeightOfPackage.getEditText()).share()
        val weightMeasureUpdater:Observable<Int> =  RxRadioGroup.checkedChanges(radioGroupWeightMeasure).share()
        val actionEvents:Observable<TextViewEditorActionEvent> = RxTextView.editorActionEvents(editTextWeightOfPackage.getEditText()).share()

        presenter.bindWeightEvents(weightUpdater, weightMeasureUpdater, actionEvents)

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)


    }



    override fun setInteractionEnabled(enabled: Boolean) {
        progressBarCountries.visibility = if (enabled) View.VISIBLE else View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Cancelled picks, missing data and a missing "result" parcelable are all ignored, so the
        // current selection stays as it is.
        if (requestCode == 1001 && resultCode == Activity.RESULT_OK && data != null) {
                val item:CountryItem? = data.getParcelableExtra("result")
                if (item != null){
                    presenter.selectOrigin(item)
                }
        } else if (requestCode == 1002 && resultCode == Activity.RESULT_OK && data !=null) {

                val item:CountryItem? = data.getParcelableExtra("result")
                if (item != null){
                    presenter.selectDestination(item)
                }
        }

        // The superclass is called only after the result has been routed to the presenter.
        super.onActivityResult(requestCode, resultCode, data)
    }




    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "RateCalculator", RateCalculatorActivity::class.java.simpleName )
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
        // Moves focus from the weight field to the calculator pane each time the screen starts.
        editTextWeightOfPackage.getEditText().clearFocus()
        viewCalculator.requestFocus()
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun showWeightText(text: String) {
        editTextWeightOfPackage.getEditText().setText(text)
    }

    override fun showRate(receipt: ShippingCostCalculationItem, userType: RateCalculatorViewState.UserType) {
        // The calculate button is disabled before any checks, so it stays disabled on the error
        // path as well.
        buttonCalculate.setEnabled(false)
        // && binds tighter than ||. The error path is taken when transitDays is 0, or when both
        // rates are null. A null transitDays with one rate present goes on and is handled below.
        if (receipt.transitDays == 0 || receipt.basicRate == null && receipt.flexRate== null) {
            hideReceipt()
            showToastRes(R.string.calculation_error_server_error)
            return
        }

        // Sets the flex section height and the upsell controls for the user type. Unregistered and
        // flex users get the shorter height with the get-flex divider and button hidden. Basic
        // users get the full height.
        when (userType) {
            RateCalculatorViewState.UserType.UNREGISTERED_USER -> {
                dividerGetFlex.visibility = View.GONE
                buttonGetFlex.visibility = View.GONE
                sectionFlex.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.height_of_flex_section)
            }
            RateCalculatorViewState.UserType.BASIC_USER -> {
                sectionFlex.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.height_of_flex_section_full)

                // The upsell opens the membership plan screen and closes this one.
                buttonGetFlex.setOnClickListener({
                    startActivity(MembershipPlanActivity.createIntent(this))
                    finish()
                })
            }
            RateCalculatorViewState.UserType.FLEX_USER -> {
                dividerGetFlex.visibility = View.GONE
                buttonGetFlex.visibility = View.GONE
                sectionFlex.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.height_of_flex_section)
            }
        }

        if (receipt.basicRate != null && receipt.flexRate != null) {

            // When both rates exist, flex users see the flex amount in both rows. With
            // hasFreeFlex, the normal cost row and its divider are hidden instead.
            if (userType == RateCalculatorViewState.UserType.FLEX_USER) {
                if(receipt.hasFreeFlex) {
                    sectionNormalShippingCost.visibility = View.GONE
                    dividerBelowAverageDeliveryTime.visibility = View.GONE
                } else {
                    sectionNormalShippingCost.visibility = View.VISIBLE
                    dividerBelowAverageDeliveryTime.visibility = View.VISIBLE
                    textViewShippingCostBasic.setText(formatFloat(receipt.flexRate.amount, 2) + " " + receipt.flexRate.currency)
                    textViewShippingCostBasicTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_flex_active),
                            null, null, null)
                }

                textViewShippingCostFlex.setText(formatFloat(receipt.flexRate.amount, 2) + " " + receipt.flexRate.currency)
                sectionFlex.visibility = View.VISIBLE
            } else {
                // Other users see the basic and flex amounts side by side, and any flex icon left
                // over from an earlier result is cleared.
                textViewShippingCostBasic.setText(formatFloat(receipt.basicRate.amount, 2) + " " + receipt.basicRate.currency)
                textViewShippingCostFlex.setText(formatFloat(receipt.flexRate.amount, 2) + " " + receipt.flexRate.currency)

                textViewShippingCostBasicTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
                sectionFlex.visibility = View.VISIBLE
            }

        } else if (receipt.basicRate != null) {
            // With only a basic rate, the flex section is hidden.
            textViewShippingCostBasic.setText(formatFloat(receipt.basicRate.amount, 2) + " " + receipt.basicRate.currency)
            textViewShippingCostBasicTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0)
            sectionFlex.visibility = View.GONE

        } else if (receipt.flexRate != null) {

            // With only a flex rate, the basic row shows the flex amount with the flex icon.
            // sectionNormal is hidden here, but the transit block below makes it visible again
            // whenever transitDays is present.
            textViewShippingCostBasic.setText(formatFloat(receipt.flexRate.amount, 2) + " " + receipt.flexRate.currency)
            textViewShippingCostBasicTitle.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ic_flex_active),
                    null, null, null)
            sectionNormal.visibility = View.GONE

            textViewShippingCostFlex.setText(formatFloat(receipt.flexRate.amount, 2) + " " + receipt.flexRate.currency)
            sectionFlex.visibility = View.VISIBLE
        }

        // This block runs after the rate branches and sets the divider and sectionNormal
        // visibility again, replacing what those branches set.
        if (receipt.transitDays != null) {
            section_normal.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.height_of_normal_section)
            linearLayoutAverageDeliveryTime.visibility = View.VISIBLE
            dividerBelowAverageDeliveryTime.visibility = View.VISIBLE
            sectionNormal.visibility = View.VISIBLE
            val deliveryDays = receipt.transitDays
            // Shows a range of two extra days. For example, transitDays 3 is shown as "3—5 days".
            textViewDeliveryTime.text = "$deliveryDays—${deliveryDays + 2} days"
        } else {
            section_normal.layoutParams.height = resources.getDimensionPixelOffset(R.dimen.height_of_normal_section_without_transit_days)
            linearLayoutAverageDeliveryTime.visibility = View.GONE
            dividerBelowAverageDeliveryTime.visibility = View.GONE
        }

        // Slides out only when the receipt is not already out, so a new result on an open receipt
        // just refreshes its contents.
        if (!receiptVisible) {
            showReceipt()
        }
    }

    override fun setButtonEnabled(enabled: Boolean) {
        // The argument is inverted: passing true disables the country fields, the weight field and
        // the unit group, and passing false enables them.
        editTextCountryFrom.getEditText().setEnabled(!enabled)
        editTextCountryTo.getEditText().setEnabled(!enabled)
        editTextWeightOfPackage.getEditText().setEnabled(!enabled)
        radioGroupWeightMeasure.enable(!enabled)
    }


    companion object {

        /**
         * Plain intent with no extras. The screen gets all its state from the presenter and user
         * input.
         */
        fun create(context: Context): Intent {
            return Intent(context, RateCalculatorActivity::class.java)
        }
    }
}
