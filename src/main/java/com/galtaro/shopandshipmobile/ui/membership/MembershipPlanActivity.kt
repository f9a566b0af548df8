/*
 * Shows the user's membership plan and lets them buy another, open plan info, cancel flex or
 * toggle auto-renew, as the MembershipView driven by MembershipPresenter. onStart clears the plan
 * list, hides every section and then attaches the presenter, and the overridden view methods
 * switch on only the sections that fit the current plan id. Button clicks go to the presenter as
 * Rx streams. The auto-renew checkbox is rebound through updateAutoRenew, so a value set by code
 * is not reported back as a user change. Buying runs through a payment screen started for result,
 * and a successful return asks the presenter to reload subscription state.
 */
package com.galtaro.shopandshipmobile.ui.membership

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.model.MembershipPlanResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.UserSubscriptionResponse
import com.galtaro.shopandshipmobile.di.membership.MembershipModule
import com.galtaro.shopandshipmobile.di.membership.MembershipPlanComponent
import com.galtaro.shopandshipmobile.plans.getPlanTitle
import com.galtaro.shopandshipmobile.ui.articleviewer.ArticleInfoLauncher
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity
import com.galtaro.shopandshipmobile.ui.signup.MembershipPlanView
import com.galtaro.shopandshipmobile.util.dateFormatter
import com.galtaro.shopandshipmobile.util.endOfTheDay
import com.galtaro.shopandshipmobile.util.fromHtml
import com.galtaro.shopandshipmobile.util.millisToDays
import com.galtaro.shopandshipmobile.util.startOfTheDay
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.jakewharton.rxbinding2.widget.RxCompoundButton
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_membership_plan.*
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_membership_plan, toolbar = R.id.toolbar)
class MembershipPlanActivity : ToolbarActivity(), MembershipView {
    /**
     * Callers start this screen through createIntent; the intent carries no extras.
     */
    companion object IntentFactory {
        fun createIntent(context: Context): Intent {
            return Intent(
                context,
                MembershipPlanActivity::class.java
            )
        }
    }

    /**
     * Lateinit: any use before setupListeners has run throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: MembershipPresenter
    /**
     * Expiry strings are parsed in the device's default time zone. Text after the seconds, such as
     * fractional seconds or a zone suffix, is ignored by SimpleDateFormat.parse. A string shorter
     * than the pattern throws ParseException.
     */
    private val dateParser: SimpleDateFormat = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.US)

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Fills presenter through the injection component, even though the method name speaks of
     * listeners.
     */
    override fun setupListeners() {
        MembershipPlanComponent.builder().appComponent(App.getAppComponent()).membershipModule(MembershipModule())
            .build().inject(this)
    }

    override fun initViews() {
    }

    /**
     * Analytics must be set here because onResume uses it. The three click streams are handed over
     * once, and the presenter decides what each click does.
     */
    override fun initData(viewState: Bundle?) {
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        buttonAutoRenewInfo.setOnClickListener { ArticleInfoLauncher.openAutoRenewInfo(this) }

        presenter.bindViewEvents(
            getFlexClicks = RxView.clicks(buttonGetFlex),
            plansInfoClicks = RxView.clicks(buttonPlansInfo),
            cancelClicks = RxView.clicks(buttonCancel)
        )
    }

    /**
     * Starts the payment screen rather than a dialog. Request code 1001 is the one
     * onActivityResult checks.
     */
    override fun showFlexDialog(planResponse: MembershipPlanResponse, userSubscriptionId: Long) {
        startActivityForResult(
                PaymentFlowPaymentOptionActivity.createPlanIntent(this, planResponse, userSubscriptionId),
                1001,
        )
    }

    /**
     * Lays out the screen for the user's current plan id. It throws RuntimeException when a
     * required plan or subscription is missing from plans. An id outside 1, 2, 3 and 5 matches no
     * branch and leaves everything hidden from onStart.
     */
    override fun showPlans(
        planId: Long,
        plans: MembershipPlanResult,
        selectPlanId: Long
    ) {
        when (planId) {
            // Plan 1 is shown as BasicPlan at amount 0 USD. When any plans exist, every plan
            // except 1 is offered to buy. Extra info and auto-renew are always hidden here.
            1L -> {
                membershipPlanMain.visibility = View.VISIBLE

                membershipPlanMain.bind(
                    MembershipPlanDescriptionView.Plan.BasicPlan,
                    MembershipPlanDescriptionView.PaymentStatus.ActiveStatus(amount = 0f, currencyCode = "USD")
                )

                if (plans.plans.isNotEmpty()) {
                    membershipPlanMain.hideDescription()

                    showPlanOptions(plans, arrayOf(1), selectPlanId)

                    linearLayoutPlansInfo.visibility = View.VISIBLE
                    buttonGetFlex.visibility = View.VISIBLE
                }

                textViewFlexAdditionalInfo.visibility = View.GONE
                linearLayoutAutoRenewCheckBox.visibility = View.GONE
            }

            // Plan 3, shown as FlexMonthlyPlan, needs both its plan entry and a subscription with
            // plan id 3.
            3L -> {
                val selectedPlan = plans.plans.find { it.planId == planId } ?: throw RuntimeException("Unexpected error")
                val subscriptionMonthly = plans.subscriptions.result.find { it.planId == 3L } ?: throw RuntimeException("Unexpected error")

                membershipPlanMain.visibility = View.VISIBLE
                membershipPlanMain.hideDescription()

                linearLayoutCancelFlex.visibility = View.VISIBLE

                // Auto-renew is reported as off for this plan before any status is drawn.
                presenter.applyAutoRenew(false)

                run {
                    // The span runs from the start of today to the end of the expiry day.
                    // millisToDays turns it into whole days.
                    val diffInDays = millisToDays(
                        dateParser.parse(subscriptionMonthly.expiryDate).endOfTheDay().time -
                                Date().startOfTheDay().time
                    )

                    // Any result of 3 or less, zero or negative included, shows the expiring
                    // status with its day count. Larger values show the plain active status.
                    if (diffInDays <= 3) {
                        membershipPlanMain.bind(
                            MembershipPlanDescriptionView.Plan.FlexMonthlyPlan,
                            MembershipPlanDescriptionView.PaymentStatus.ExpiringStatus(
                                amount = selectedPlan.amount,
                                daysLeft = diffInDays,
                                currencyCode = selectedPlan.currencyCode ?: "-"
                            )
                        )
                    } else {
                        membershipPlanMain.bind(
                            MembershipPlanDescriptionView.Plan.FlexMonthlyPlan,
                            MembershipPlanDescriptionView.PaymentStatus.ActiveStatus(
                                amount = selectedPlan.amount,
                                currencyCode = selectedPlan.currencyCode ?: "-"
                            )
                        )
                    }
                }

                val annualSubscription = plans.subscriptions.result.find { it.planId == 2L }

                // Plan 2 must be present even when no annual subscription exists; otherwise
                // showPlans throws here.
                val annualPlan = plans.plans.find { it.planId == 2L } ?: throw RuntimeException("Annual plan is not found")

                if (plans.plans.isNotEmpty()) {
                    // An existing annual subscription is shown as a paid second card with no
                    // auto-renew row. Without one, every plan except 1 and 3 is offered, together
                    // with the auto-renew row and spacer.
                    if (annualSubscription != null) {
                        membershipPlanSecond.visibility = View.VISIBLE

                        membershipPlanSecond.bind(
                            MembershipPlanDescriptionView.Plan.FlexAnnualPlan,
                            MembershipPlanDescriptionView.PaymentStatus.PaidStatus(
                                currencyCode = annualPlan.currencyCode ?: "-",
                                amount = annualPlan.amount
                            )
                        )

                        linearLayoutAutoRenewCheckBox.visibility = View.GONE
                        space.visibility = View.GONE
                    } else {
                        showPlanOptions(plans, arrayOf(1, 3), selectPlanId)

                        linearLayoutPlansInfo.visibility = View.VISIBLE
                        buttonGetFlex.visibility = View.VISIBLE

                        linearLayoutAutoRenewCheckBox.visibility = View.VISIBLE
                        space.visibility = View.VISIBLE
                    }
                }

                textViewFlexAdditionalInfo.visibility = View.VISIBLE
            }

            // Plan 2, shown as FlexAnnualPlan, needs an active subscription with plan id 2 and a
            // plan entry with id 2.
            2L -> {
                val selectedPlan = plans.plans.find { it.planId == planId } ?: throw RuntimeException("Unexpected error")
                val subscriptionAnnual = plans.subscriptions.result.find { it.planId == 2L && it.active } ?: throw RuntimeException("Unexpected error")
                // Takes the first inactive subscription of any plan id. Its plan is looked up, and
                // a missing plan leaves disabledFlexMonthlyPlan null.
                val flexMonthlySubscription = plans.subscriptions.result.find { !it.active }
                val disabledFlexMonthlyPlan = flexMonthlySubscription?.let { flexMonthlySub ->
                    plans.plans.find { it.planId == flexMonthlySub.planId }
                }

                membershipPlanMain.visibility = View.VISIBLE

                membershipPlanMain.hideDescription()

                linearLayoutCancelFlex.visibility = View.VISIBLE

                val diffInDays = millisToDays(
                    dateParser.parse(subscriptionAnnual.expiryDate).endOfTheDay().time -
                            Date().startOfTheDay().time
                )

                if (diffInDays <= 3) {
                    membershipPlanMain.bind(
                        MembershipPlanDescriptionView.Plan.FlexAnnualPlan,
                        MembershipPlanDescriptionView.PaymentStatus.ExpiringStatus(
                            amount = selectedPlan.amount,
                            daysLeft = diffInDays,
                            currencyCode = selectedPlan.currencyCode ?: "-"
                        )
                    )
                } else {
                    membershipPlanMain.bind(
                        MembershipPlanDescriptionView.Plan.FlexAnnualPlan,
                        MembershipPlanDescriptionView.PaymentStatus.ActiveStatus(
                            amount = selectedPlan.amount,
                            currencyCode = selectedPlan.currencyCode ?: "-"
                        )
                    )
                }

                // Auto-renew is reported as on only when that inactive subscription's plan was
                // found.
                presenter.applyAutoRenew(disabledFlexMonthlyPlan != null)

                // Within three days of expiry, the found plan is shown as a paid second card.
                // Without it, every plan except 1 is offered. With more days left, only the
                // auto-renew row appears.
                if (diffInDays <= 3) {
                    if (disabledFlexMonthlyPlan != null) {
                        membershipPlanSecond.visibility = View.VISIBLE

                        membershipPlanSecond.bind(
                            MembershipPlanDescriptionView.Plan.FlexAnnualPlan,
                            MembershipPlanDescriptionView.PaymentStatus.PaidStatus(
                                currencyCode = disabledFlexMonthlyPlan.currencyCode ?: "-",
                                amount = disabledFlexMonthlyPlan.amount
                            )
                        )

                        linearLayoutAutoRenewCheckBox.visibility = View.GONE
                        space.visibility = View.GONE
                    } else {
                        if (plans.plans.isNotEmpty()) {
                            // show new plans to choose from
                            showPlanOptions(plans, arrayOf(1), selectPlanId)

                            linearLayoutPlansInfo.visibility = View.VISIBLE
                            buttonGetFlex.visibility = View.VISIBLE
                        }
                    }
                } else {
                    linearLayoutAutoRenewCheckBox.visibility = View.VISIBLE
                }

                // space view is always shown at this point
                space.visibility = View.VISIBLE
                textViewFlexAdditionalInfo.visibility = View.VISIBLE
            }

            // Plan 5, shown as FlexLifetimePlan, hides both auto-renew and cancel-flex and shows
            // only its active status.
            5L -> {
                val selectedPlan = plans.plans.find { it.planId == planId } ?: throw RuntimeException("Unexpected error")

                membershipPlanMain.visibility = View.VISIBLE

                membershipPlanMain.hideDescription()

                linearLayoutAutoRenewCheckBox.visibility = View.GONE

                linearLayoutCancelFlex.visibility = View.GONE

                membershipPlanMain.bind(
                    MembershipPlanDescriptionView.Plan.FlexLifetimePlan,
                    MembershipPlanDescriptionView.PaymentStatus.ActiveStatus(
                        amount = selectedPlan.amount,
                        currencyCode = selectedPlan.currencyCode ?: "-"
                    )
                )
            }
        }
    }

    override fun showOptionsProgress() {
        progressBarOptions.visibility = View.VISIBLE
    }

    override fun hideOptionsProgress() {
        progressBarOptions.visibility = View.GONE
    }

    override fun showToolbarProgress() {
        toolbar_progress_bar.visibility = View.VISIBLE
    }

    /**
     * Fills the extra-info text from the subscription's expiry date. A null subscription or a null
     * expiry hides the text.
     */
    override fun showSubscription(isActive: Boolean, reason: UserSubscriptionResponse?, planId: Long, autoRenewEnabled: Boolean) {
        if (reason != null) {
            val expiryDate = reason.expiryDate
            if (expiryDate != null) {
                textViewFlexAdditionalInfo.visibility = View.VISIBLE
                val formattedDate = dateFormatter.format(dateParser.parse(expiryDate))
                val planTitle = this.getPlanTitle(planId)
                // Active with autoRenewEnabled false picks the renewal message. Every other
                // combination picks the expire-and-switch message, which also names the plan
                // title.
                if (isActive && !autoRenewEnabled) {
                    textViewFlexAdditionalInfo.text = resources.getString(R.string.membership_plan_will_be_automatically_renewed_on_iii_, formattedDate).fromHtml()
                } else {
                    textViewFlexAdditionalInfo.text = resources.getString(R.string.membership_plan_will_expire_on_iii_and_will_be_switched_to_s_amp_s_basic, formattedDate, planTitle).fromHtml()
                }
            } else {
                textViewFlexAdditionalInfo.visibility = View.GONE
            }
        } else {
            textViewFlexAdditionalInfo.visibility = View.GONE
            textViewFlexAdditionalInfo.text = "No info."
        }
    }

    /**
     * Rebuilds the list of plans the user may pick, leaving out every id in planIds. For example,
     * plans 1, 2, 3 and 5 with planIds [1, 3] give rows for 2 and 5.
     */
    private fun showPlanOptions(
        plans: MembershipPlanResult,
        planIds: Array<Long>,
        selectPlanId: Long
    ) {
        plansContainer.visibility = View.VISIBLE
        // Clearing first keeps repeated calls from stacking duplicate rows.
        plansContainer.removeAllViews()

        for (plan in plans.plans.filter { !planIds.contains(it.planId) }) {
            val planId = plan.planId

            // Each row keeps its planId so that updateSelectedPlan can find it later.
            val planView = MembershipPlanView(this, plan, null, showRadioButton = true)
            planView.planId = planId
            planView.setOnClickListener(
                PlanClickListener(
                    planId,
                    this,
                    planIds,
                    selectPlanId
                )
            )

            // Only the row matching selectPlanId starts selected. If no row matches, none is
            // selected.
            if (selectPlanId == plan.planId) {
                planView.updateSelection(true)
            }

            plansContainer.addView(planView)
        }
    }

    /**
     * Sets the checkbox from code without the presenter seeing it as a user toggle.
     */
    private fun updateAutoRenew(newAutoRenewState: Boolean) {
        // The old subscription is dropped first, so the isChecked change below is not delivered to
        // it.
        presenter.disposeAutoRenew()
        checkboxAutoRenew.isChecked = newAutoRenewState
        // The auto-renew state sent to the presenter is reset to false on every rebind.
        presenter.applyAutoRenew(false)

        // checkedChanges emits the current value on subscribe, and skipInitialValue drops it.
        // After that, only real user changes reach the presenter, and distinctUntilChanged drops
        // repeats.
        presenter.bindAutoRenew(
            RxCompoundButton.checkedChanges(checkboxAutoRenew)
                .skipInitialValue()
                .distinctUntilChanged()
        )
    }

    /**
     * Asks the user to confirm. Agree opens the deactivation request screen through
     * DeactivateFlexAction, and Disagree only closes the dialog.
     */
    override fun dismissFlexDialog() {
        val dialog = AlertDialogFragment.factory.newInstance(
            title = resources.getString(R.string.cancel_flex_title),
            message = resources.getString(R.string.cancel_flex_message),
            positiveButtonText = "Agree",
            negativeButtonText = "Disagree"
        )
        dialog.setOnPositiveButtonListener(DeactivateFlexAction(dialog))
        dialog.show(supportFragmentManager, "cancel flex")
    }

    /**
     * Shows the error's message, or a generic text when it has none, and then closes the screen.
     */
    override fun showError(error: Throwable) {
        showToast(
            error.localizedMessage
                ?: getString(R.string.unexpected_error)
        )
        finish()
    }

    /**
     * The cases are checked in order: an error first, then missing payment cards, and only then
     * the loaded flag.
     */
    override fun showAutoRenewState(autoRenewShouldBeEnabled: MembershipPresenter.AutoRenewState) {
        when {
            // On error, a refresh is marked pending and the checkbox is put back to unchecked.
            autoRenewShouldBeEnabled.error != null -> {
                presenter.setRefreshPending(true)
                showToast(autoRenewShouldBeEnabled.error.localizedMessage!!)
                updateAutoRenew(false)
            }

            // Without cards, auto-renew cannot be turned on, so the box is unchecked and the user
            // is told to add a payment method.
            !autoRenewShouldBeEnabled.hasCreditCards -> {
                updateAutoRenew(false)

                AlertDialogFragment.factory.newInstance(
                    title = resources.getString(R.string.you_dont_have_any_payment_methods_please_add_at_least_one_first_title),
                    message = resources.getString(R.string.you_dont_have_any_payment_methods_please_add_at_least_one_first),
                    positiveButtonText = getString(R.string.button_ok),
                ).show(
                    this.supportFragmentManager,
                    "fragment_dialog",
                )
            }

            else -> {
                // When loaded is true, the user confirms enabling: OK reloads subscriptions and
                // Cancel unchecks the box again.
                if (autoRenewShouldBeEnabled.loaded) {
                    val dialog = AlertDialogFragment.factory.newInstance(
                        title = resources.getString(R.string.auto_renew_subscription_dialog_title),
                        message = resources.getString(R.string.auto_renew_subscription_dialog_message),
                        positiveButtonText = getString(R.string.button_ok),
                        negativeButtonText = getString(R.string.button_cancel),
                    )

                    dialog.setOnPositiveButtonListener {
                        presenter.loadSubscriptions()
                    }

                    dialog.setOnNegativeButtonListener { updateAutoRenew(false) }

                    dialog.show(
                        this.supportFragmentManager,
                        "fragment_dialog"
                    )
                } else {
                    // When loaded is false, the user confirms deactivation: Deactivate reloads
                    // memberships and Cancel re-checks the box.
                    val dialog = AlertDialogFragment.factory.newInstance(
                        title = resources.getString(R.string.cancel_automatic_renewal_of_your_membership_subscription_dialog_title),
                        message = resources.getString(R.string.cancel_automatic_renewal_of_your_membership_subscription_dialog_message),
                        positiveButtonText = getString(R.string.deactivate),
                        negativeButtonText = getString(R.string.button_cancel),
                    )

                    dialog.setOnPositiveButtonListener { presenter.reloadMemberships() }
                    dialog.setOnNegativeButtonListener { updateAutoRenew(true) }

                    dialog.show(
                        this.supportFragmentManager,
                        "fragment_dialog"
                    )
                }
            }
        }
    }

    /**
     * Enables or disables the get-flex button according to the given state.
     */
    override fun setAutoRenewSwitch(autoRenewState: Boolean) {
        buttonGetFlex.isEnabled = autoRenewState
    }

    override fun navigateToPlansInfo() {
        ArticleInfoLauncher.openMembershipPlansInfo(this)
    }

    override fun showContent() {
        toolbar_progress_bar.visibility = View.GONE
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Only a successful return from the payment screen started with 1001 reloads state. Any
        // other result or request is passed to super.
        if (requestCode == 1001 && resultCode == RESULT_OK) {
            presenter.reloadSubscriptionState()
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /**
     * The presenter is destroyed before the activity's own teardown.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * Reports the screen to analytics on every resume, naming it MembershipPlans with this class
     * as the screen class.
     */
    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(
                this,
                "MembershipPlans",
                MembershipPlanActivity::class.java.simpleName,
        )
    }

    /**
     * Every start begins from a fully hidden layout, because showPlans only turns on the sections
     * its branch needs. Attaching the presenter comes last, after the reset.
     */
    override fun onStart() {
        super.onStart()
        plansContainer.removeAllViews()
        membershipPlanMain.visibility = View.GONE
        linearLayoutPlansInfo.visibility = View.GONE
        buttonGetFlex.visibility = View.GONE
        linearLayoutCancelFlex.visibility = View.GONE
        membershipPlanSecond.visibility = View.GONE
        linearLayoutAutoRenewCheckBox.visibility = View.GONE
        space.visibility = View.GONE
        textViewFlexAdditionalInfo.visibility = View.GONE
        presenter.attachView(this)
    }

    /**
     * Detaches before stopping, so no view calls arrive while the screen is stopped.
     */
    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    /**
     * Marks only the row whose planId matches as selected and clears all the others. Children that
     * are not MembershipPlanView are skipped. The choice is then passed to the presenter.
     */
    internal fun updateSelectedPlan(planId: Long) {
        (0 until plansContainer.childCount)
            .map { plansContainer.getChildAt(it) }
            .filterIsInstance<MembershipPlanView>()
            .forEach { planView: MembershipPlanView ->
                planView.updateSelection(planView.planId == planId)
            }

        presenter.onPlanSelected(planId)
    }

    /**
     * Routes through updateAutoRenew, so the visibility flag becomes the checkbox state and the
     * presenter's binding is rebuilt.
     */
    override fun setCancelButtonVisible(isVisible: Boolean) {
        updateAutoRenew(isVisible)
    }
}
