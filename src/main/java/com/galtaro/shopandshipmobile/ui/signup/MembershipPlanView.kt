/*
 * Builds one selectable card for a membership plan. The constructor inflates the card layout,
 * binds its child views, and fills in the title, free-months label, period, currency and price
 * from the plan and the optional discount. Afterwards updateSelection switches the border, radio
 * image and description panel between the selected and normal looks. The plan's numeric id picks
 * the description content and the divider color.
 */
package com.galtaro.shopandshipmobile.ui.signup

import android.content.Context
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galtaro.shopandshipmobile.data.repository.network.model.DiscountResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.plans.getPlanTitle
import java.util.Locale
import net.galtaro.ags.R

class MembershipPlanView(context: Context, membershipPlan: MembershipPlanResponse, discount: DiscountResponse?, showRadioButton: Boolean) : RelativeLayout(context) {
    var planId: Long = 0
    private lateinit var selectorBackground: View
    private lateinit var imageViewRadioButton: ImageView
    private lateinit var imageViewRibbonBestValue: ImageView
    private lateinit var linearLayoutPlanTitle: LinearLayout
    private lateinit var linearLayoutPlanCost: LinearLayout
    private lateinit var textViewAdditionalDuration: TextView
    private lateinit var textViewCost: TextView
    private lateinit var textViewTitle: TextView
    private lateinit var textViewCurrency: TextView
    private lateinit var textViewPeriod: TextView
    private lateinit var divider: View
    private lateinit var descriptionContainer: FrameLayout
    /**
     * Tracks the look last applied by updateSelection; it starts false.
     */
    private var selected = false
    /**
     * Assigns every lateinit view field, so it must run before updateSelection; a null plan leaves
     * only the radio-button setup applied.
     */
    private fun bindPlan(membershipPlan: MembershipPlanResponse?, discount: DiscountResponse?, showRadioButton: Boolean) {
        inflate(context, R.layout.selector_membership_plan, this)
        findViewById<View>(R.id.planContainer)
        divider = findViewById(R.id.divider)
        selectorBackground = findViewById(R.id.selectorBackground)
        imageViewRadioButton = findViewById(R.id.imageViewRadioButton)
        imageViewRibbonBestValue = findViewById(R.id.imageViewRibbonBestValue)
        linearLayoutPlanTitle = findViewById(R.id.linearLayoutPlanTitle)
        linearLayoutPlanCost = findViewById(R.id.linearLayoutPlanCost)
        textViewAdditionalDuration = findViewById(R.id.tvPlanAdditionalDuration)
        textViewCost = findViewById(R.id.tvPlanCost)
        textViewTitle = findViewById(R.id.tvPlanTitle)
        textViewCurrency = findViewById(R.id.tvCurrency)
        textViewPeriod = findViewById(R.id.tvPeriod)
        descriptionContainer = findViewById(R.id.descriptionContainer)
        // With the radio button shown, the title padding is zeroed; with it hidden, the title is
        // indented by activity_default_margin instead.
        if (showRadioButton) {
            linearLayoutPlanTitle.setPadding(0, 0, 0, 0)
            imageViewRadioButton.visibility = View.VISIBLE
        } else {
            imageViewRadioButton.visibility = View.GONE
            linearLayoutPlanTitle.setPadding(resources.getDimensionPixelOffset(R.dimen.activity_default_margin), 0, 0, 0)
        }
        if (membershipPlan != null) {
            // Only plan id 2 shows the best-value ribbon.
            imageViewRibbonBestValue.visibility = if (membershipPlan.planId == 2L) View.VISIBLE else View.GONE

            // Populate the tag line description
            when (membershipPlan.planId) {
                // Id 1 inflates plan_basic, while ids 2, 3 and 5 inflate plan_flex_annual. The
                // divider is plan_basic for 1, plan_annual for 2 and 5, and plan_monthly for 3.
                // Any other id adds no description and keeps the layout's divider color.
                1L -> {
                    val inflater = LayoutInflater.from(context)
                    // With attachToRoot false, the returned view is the inflated description
                    // itself, which addView then attaches.
                    val view = inflater.inflate(R.layout.plan_basic, descriptionContainer, false)
                    descriptionContainer.addView(view)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.plan_basic))
                }
                2L -> {
                    val inflater = LayoutInflater.from(context)
                    val view = inflater.inflate(R.layout.plan_flex_annual, descriptionContainer, false)
                    descriptionContainer.addView(view)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.plan_annual))
                }
                3L -> {
                    val inflater = LayoutInflater.from(context)
                    val view = inflater.inflate(R.layout.plan_flex_annual, descriptionContainer, false)
                    descriptionContainer.addView(view)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.plan_monthly))
                }
                5L -> {
                    val inflater = LayoutInflater.from(context)
                    val view = inflater.inflate(R.layout.plan_flex_annual, descriptionContainer, false)
                    descriptionContainer.addView(view)
                    divider.setBackgroundColor(ContextCompat.getColor(context, R.color.plan_annual))
                }
            }

            // Fill the plan title
            textViewTitle.text = context.getPlanTitle(membershipPlan.planId)
            // A positive additionalDuration shows a label such as "+3 month free"; zero or below
            // hides it.
            if (membershipPlan.additionalDuration > 0) {
                textViewAdditionalDuration.visibility = View.VISIBLE
                textViewAdditionalDuration.text = "+" + membershipPlan.additionalDuration + " month free"
            } else {
                textViewAdditionalDuration.visibility = View.GONE
            }
            // A duration of 12 or more (12 or 24) reads "per year", below 12 reads "per month",
            // and a null duration shows the lifetime string.
            if (membershipPlan.duration != null) {
                textViewPeriod.text = if (membershipPlan.duration >= 12) "per year" else "per month"
            } else {
                textViewPeriod.text = context.getString(R.string.lifetime)
            }
            textViewCurrency.text = membershipPlan.currencyCode

            // Calculate the plan cost
            if (discount != null) {
                if (discount.amountAfterDiscount > 0) {
                    linearLayoutPlanCost.visibility = View.VISIBLE
                    // "%1.0f" prints no decimals and rounds, so 19.99 shows as "20"; Locale.US
                    // keeps the formatting independent of the device locale.
                    textViewCost.text = String.format(Locale.US, "%1.0f", discount.amountAfterDiscount)
                    textViewCost.gravity = Gravity.END
                } else {
                    linearLayoutPlanCost.visibility = View.GONE
                    textViewCost.text = context.getString(R.string.free)
                    textViewCost.gravity = Gravity.CENTER
                }
            } else {
                if (membershipPlan.amount > 0) {
                    linearLayoutPlanCost.visibility = View.VISIBLE
                    textViewCost.text = String.format(Locale.US, "%1.0f", membershipPlan.amount)
                    textViewCost.gravity = Gravity.END
                } else {
                    // For a free plan, id 5 keeps the cost row visible but hides the currency and
                    // shows the lifetime string as the period; other free plans hide the row.
                    if (membershipPlan.planId == 5L) {
                        linearLayoutPlanCost.visibility = View.VISIBLE
                        textViewCurrency.visibility = View.GONE
                        textViewPeriod.visibility = View.VISIBLE
                        textViewPeriod.text = context.getString(R.string.lifetime)
                    } else {
                        linearLayoutPlanCost.visibility = View.GONE
                    }
                    textViewCost.text = context.getString(R.string.free)
                    textViewCost.gravity = Gravity.CENTER
                }
            }
        }
    }

    /**
     * Does nothing when the requested state equals the current one. Since selected starts false, a
     * first call with false leaves the layout's default look in place.
     */
    fun updateSelection(selected_: Boolean) {
        if (selected != selected_) {
            selectorBackground.background = ContextCompat.getDrawable(context,
                    if (selected_) R.drawable.plan_border_selected else R.drawable.plan_border_normal)
            imageViewRadioButton.setImageResource(if (selected_) R.drawable.radio_button_on else R.drawable.radio_button_off)
            // The plan description panel is shown only while the card is selected.
            descriptionContainer.visibility = if (selected_) View.VISIBLE else View.GONE
            selected = selected_
        }
    }

    /**
     * bindPlan is called only here, so a card shows the plan it was constructed with for its whole
     * lifetime.
     */
    init {
        bindPlan(membershipPlan, discount, showRadioButton)
    }
}
