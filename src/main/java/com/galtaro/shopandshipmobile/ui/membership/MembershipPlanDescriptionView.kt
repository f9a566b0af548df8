/*
 * Shows one membership plan and its payment status in a layout inflated into this LinearLayout.
 * Construction inflates the layout, and callers then call bind with a Plan and a PaymentStatus.
 * bind sets the plan's icon and name, the payment-period row and the description container, then
 * the amount text, then the status label, colour and size. Every view lookup goes through
 * findCachedView, which remembers findViewById results in viewCache by id. hideDescription hides
 * the description container until a later bind with BasicPlan shows it again.
 */
package com.galtaro.shopandshipmobile.ui.membership

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.util.formatFloat
import net.galtaro.ags.R

/**
 * Takes the context-and-attributes constructor that layout inflation uses.
 */
class MembershipPlanDescriptionView(context: Context, attrs: AttributeSet?):LinearLayout(context, attrs){

    /**
     * Runs before the viewCache initializer below, because Kotlin runs property initializers and
     * init blocks in declaration order.
     */
    init {
        initView()
    }

    /**
     * Nullable and created lazily in findCachedView because the edit-mode bind reaches it before
     * this initializer runs. The initializer then resets it to null, dropping those entries, and
     * later lookups refill it.
     */
    private var viewCache: HashMap<Int, View>?=null
    /**
     * The subclass picks the status text, size and colour; amount and currency only feed the
     * shared amount line.
     */
    sealed class PaymentStatus(val amount:Float, val currency:String){

        class ActiveStatus(amount: Float, currencyCode: String): PaymentStatus(amount, currencyCode)
        class PaidStatus(amount: Float, currencyCode: String): PaymentStatus(amount, currencyCode)
        class ExpiringStatus(amount: Float, currencyCode: String, val daysLeft:Int): PaymentStatus(amount, currencyCode)
    }

    sealed class Plan
    {
        object BasicPlan : Plan()
        object FlexMonthlyPlan : Plan()
        object FlexAnnualPlan : Plan()
        object FlexLifetimePlan : Plan()
    }

    /**
     * Only hides the container; a later bind with BasicPlan sets it back to visible.
     */
    fun hideDescription(){
        findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.visibility = View.GONE
    }

    fun initView(){
        inflate(context, R.layout.view_membership_plan_description, this)
        // In the layout editor preview, binds sample data so the filled-in layout can be seen.
        if (isInEditMode){
            bind(Plan.FlexMonthlyPlan, PaymentStatus.ExpiringStatus(112.00F, "USD", 3))
        }
    }


    fun bind(plan: Plan, status: PaymentStatus) {

        when(plan){
            is Plan.BasicPlan -> {
                findCachedView<ImageView>(ResourceIds.imageViewMembershipType)!!.setImageResource(R.drawable.ic_check_circle_green_24dp)
                findCachedView<TextView>(ResourceIds.textViewMembershipName)!!.setText(R.string.plan_basic)
                findCachedView<LinearLayout>(ResourceIds.linearLayoutPaymentPeriod)!!.visibility = View.GONE
                findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.visibility = View.VISIBLE

                // Clears the previous child first, so binding BasicPlan repeatedly keeps one copy
                // of plan_basic instead of stacking copies.
                findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.removeAllViews()
                findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.addView(inflate(context, R.layout.plan_basic, null))

            }
            is Plan.FlexMonthlyPlan -> {
                findCachedView<ImageView>(ResourceIds.imageViewMembershipType)!!.setImageResource(R.drawable.ic_flex)
                findCachedView<TextView>(ResourceIds.textViewMembershipName)!!.setText(R.string.plan_flex_monthly)
                findCachedView<TextView>(ResourceIds.textViewPaymentPeriod)!!.text ="Monthly payment:"
                findCachedView<LinearLayout>(ResourceIds.linearLayoutPaymentPeriod)!!.visibility = View.VISIBLE
                findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.visibility = View.GONE

            }
            is Plan.FlexAnnualPlan -> {
                findCachedView<ImageView>(ResourceIds.imageViewMembershipType)!!.setImageResource(R.drawable.ic_flex)
                findCachedView<TextView>(ResourceIds.textViewMembershipName)!!.setText(R.string.plan_flex_annual)
                findCachedView<TextView>(ResourceIds.textViewPaymentPeriod)!!.text ="Annual payment:"
                findCachedView<LinearLayout>(ResourceIds.linearLayoutPaymentPeriod)!!.visibility = View.VISIBLE
                findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.visibility = View.GONE

            }
            is Plan.FlexLifetimePlan -> {
                findCachedView<ImageView>(ResourceIds.imageViewMembershipType)!!.setImageResource(R.drawable.ic_flex)
                findCachedView<TextView>(ResourceIds.textViewMembershipName)!!.setText(R.string.plan_flex)
                findCachedView<TextView>(ResourceIds.textViewPaymentPeriod)!!.text ="Free Lifetime"
                findCachedView<LinearLayout>(ResourceIds.linearLayoutPaymentPeriod)!!.visibility = View.GONE
                findCachedView<FrameLayout>(ResourceIds.descriptionContainer)!!.visibility = View.GONE
            } }


        // Set for every status. For the preview sample, 112.00F and "USD" give formatFloat(112.0,
        // 2) followed by a space and USD.
        findCachedView<TextView>(ResourceIds.textViewPaymentAmount)!!.text =formatFloat(status.amount, 2) + " " + status.currency



        when(status){
            is PaymentStatus.ActiveStatus -> {
                // ActiveStatus and ExpiringStatus hide the status icon; only PaidStatus shows it.
                findCachedView<ImageView>(ResourceIds.imageViewStatusIcon)!!.visibility = View.GONE
                findCachedView<TextView>(ResourceIds.textViewStatus)!!.text ="ACTIVE"
                findCachedView<TextView>(ResourceIds.textViewStatus)!!.textSize = 18.0F

                findCachedView<TextView>(ResourceIds.textViewStatus)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.medium_green
                    )
                )

            }
            is PaymentStatus.PaidStatus -> {
                findCachedView<ImageView>(ResourceIds.imageViewStatusIcon)!!.visibility = View.VISIBLE
                findCachedView<TextView>(ResourceIds.textViewStatus)!!.text ="PAID"
                findCachedView<TextView>(ResourceIds.textViewStatus)!!.textSize = 18.0F

                findCachedView<TextView>(ResourceIds.textViewStatus)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.primary
                    )
                )

            }
            is PaymentStatus.ExpiringStatus -> {
                findCachedView<ImageView>(ResourceIds.imageViewStatusIcon)!!.visibility = View.GONE
                // With daysLeft 3 this reads EXPIRES AFTER, a line break, then 3 DAYS. With 0 it
                // reads EXPIRES, a line break, then TODAY.
                findCachedView<TextView>(ResourceIds.textViewStatus)!!.text =
                    if (status.daysLeft == 0)
                        "EXPIRES\nTODAY"
                    else
                        "EXPIRES AFTER\n" + status.daysLeft + " DAYS"


                    // The label spans two lines here, so it gets a smaller size than the 18 used
                    // by the one-word statuses.
                    findCachedView<TextView>(ResourceIds.textViewStatus)!!.textSize = 15.0F

                findCachedView<TextView>(ResourceIds.textViewStatus)!!.setTextColor(
                    ContextCompat.getColor(
                        context,
                        R.color.red
                    )
                )

            }
        }
    }

    // Looks a view up by id once and keeps it for later calls
    fun <T : View> findCachedView(id: Int): T? {
        if (viewCache == null)
            viewCache = HashMap()

        // getOrPut calls findViewById only when the id has no entry yet. The cast to T is
        // unchecked, so a wrong type argument fails where the caller uses the result.
        return viewCache!!.getOrPut(id) { findViewById(id) } as T?
    }


}
