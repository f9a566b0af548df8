/*
 * Shows the details of one shipped package. The companion builds the launch intent. setupListeners
 * checks its extras and injects a presenter through a per-screen component. The presenter is
 * attached in onStart, detached in onStop and destroyed in onDestroy, and while attached it drives
 * the screen through the view callbacks. The main callback is showPackageWithNickname, which fills
 * every field and both cost lists. initData uses the presenter and the bound views, so it has to
 * run after initViews has bound the fields and setupListeners has injected the presenter. The two
 * expandable cost sections keep their own open flags and animate an arrow when toggled.
 */
package com.galtaro.shopandshipmobile.ui.main.packagedetails

import android.content.Context
import android.content.Intent
import android.graphics.Rect
import android.graphics.drawable.Drawable
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.animation.Animation
import android.view.animation.RotateAnimation
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.util.dateFormatter
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration as DividerDecoration
import com.galtaro.shopandshipmobile.util.packageStatus
import com.galtaro.shopandshipmobile.util.hideKeyboard
import com.galtaro.shopandshipmobile.charges.PackageCostSummary
import com.galtaro.shopandshipmobile.charges.PackageItemCostBreakdown
import com.galtaro.shopandshipmobile.charges.displayString
import com.galtaro.shopandshipmobile.charges.iconForCommodity
import com.galtaro.shopandshipmobile.tracking.model.PackageChargeItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.di.activity.PackageActivityComponent
import com.galtaro.shopandshipmobile.di.activity.PackageModule
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.galtaro.shopandshipmobile.ui.payment.PaymentFlowPaymentOptionActivity
import com.galtaro.shopandshipmobile.ui.submitrequest.SubmitRequestActivity
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.widget.RxTextView
import javax.inject.Inject
import kotlinx.android.synthetic.main.activity_package.*
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R
import java.text.SimpleDateFormat
import java.util.NoSuchElementException

@ToolbarActivityMeta(layout = R.layout.activity_package, toolbar = R.id.toolbar)
class PackageActivity : ToolbarActivity(), PackageDetailsView {

    /**
     * Two ways to open the screen. Both put ARG_PACKAGE_ID, so the id check in setupListeners
     * passes either way; only the package route also carries the full PackageItem.
     */
    companion object Navigator {
        const val ARG_PACKAGE = "arg_package"
        const val ARG_PACKAGE_ID = "arg_package_id"
        const val ARG_SHIPMENT_NUMBER = "arg_shipment_number"

        fun buildByIdIntent(context: Context, packageId: Long, shipmentNumber: String?): Intent {
            return Intent(context, PackageActivity::class.java).apply {
                putExtra(ARG_PACKAGE_ID, packageId)

                // The shipment number extra is added only when it is non-null, so setupListeners
                // reads it back as null otherwise.
                shipmentNumber?.let { putExtra(ARG_SHIPMENT_NUMBER, it) }
            }
        }

        fun buildByPackageIntent(context: Context, packageItem: PackageItem): Intent {
            return Intent(context, PackageActivity::class.java).apply {
                // PackageItem goes in as a Parcelable and is read back with getParcelableExtra;
                // its id is also stored separately because setupListeners validates the id alone.
                putExtra(ARG_PACKAGE, packageItem)
                putExtra(ARG_PACKAGE_ID, packageItem.packageId)
            }
        }
    }

    /**
     * Caches each view in a lateinit field. Any callback that touches these fields before this
     * runs throws UninitializedPropertyAccessException. Views such as linearLayoutScreenBase and
     * dividerBelowTotalAmount are not bound here; they come from the synthetic layout import.
     */
    override fun initViews() {
        textViewPackageNumber = findViewById(R.id.tvPackageNumber)
        textViewPackageWeight = findViewById(R.id.tvPackageWeight)
        textViewCountryFrom = findViewById(R.id.tvCountryFrom)
        textViewCountryTo = findViewById(R.id.tvCountryTo)
        textViewDateFrom = findViewById(R.id.tvDateFrom)
        textViewDateTo = findViewById(R.id.tvDateTo)
        estimatedDeliveryDateTV = findViewById(R.id.estimatedDeliveryDateTV)
        estimatedDeliveryDateLL = findViewById(R.id.estimatedDeliveryDateLL)
        recyclerViewCharges = findViewById(R.id.recyclerViewCharges)
        recyclerViewCustoms = findViewById(R.id.recyclerViewCustoms)
        imageViewTriangle = findViewById(R.id.imageViewTriangle)
        imageViewStatus = findViewById(R.id.imageViewStatus)
        progressBarDeliveryProgress = findViewById(R.id.progressBarDelivery)
        textViewTotalAmountAfterTax = findViewById(R.id.textViewTotalAmountAfterTax)
        costBreakdownText = findViewById(R.id.textViewCostBreakdown)
        textViewPackageDescription = findViewById(R.id.textViewPackageDescription)
        textViewSupplier = findViewById(R.id.textViewPackageSupplier)
        textViewSupplierNumber = findViewById(R.id.textViewPackageSupplierNumber)
        recyclerView = findViewById(R.id.recyclerViewHistory)
        itemView = findViewById(R.id.itemView)
        imageViewUpDown = findViewById(R.id.imageViewUpDown)
        imageCustomsUpDown = findViewById(R.id.imageViewCustomsUpDown)
        topSection = findViewById(R.id.llTopSection)
        llExpandable = findViewById(R.id.llExpandable)
        llCustomsExpandable = findViewById(R.id.llCustomsExpandable)
        llExpandableButton = findViewById(R.id.llExpandableButton)
        llCustomsExpandableButton = findViewById(R.id.llCustomsExpandableButton)
        flTransitState = findViewById(R.id.flTransitState)
        textViewPaidStatus = findViewById(R.id.textViewPaidStatus)
        payBtn = findViewById(R.id.btnPayNow)
        submitRequestBtn = findViewById(R.id.btnSubmitRequest)
        textViewPackageStatus = findViewById(R.id.tvPackageStatus)
        textViewPackageSubStatus = findViewById(R.id.tvPackageSubStatus)
        editTextNickName = findViewById(R.id.editTextNickname)
    }

    /**
     * Validates the launch extras and injects the presenter. getLongExtra falls back to 0, so a
     * missing id and any id of 0 or below both throw. For example, buildByIdIntent(ctx, 0, null)
     * fails here. The shipment number and package stay null when the intent did not carry them.
     */
    override fun setupListeners() {
        if (intent == null) throw RuntimeException("Package id should be defined.")
        val packageId: Long = intent.getLongExtra(ARG_PACKAGE_ID, 0)
        if (packageId <= 0L) throw RuntimeException("Package id is incorrect.")
        val shipmentNumber: String? = intent?.getStringExtra(ARG_SHIPMENT_NUMBER)
        val packageItem: PackageItem? = intent?.getParcelableExtra(ARG_PACKAGE)

        // PackageModule receives the id, the optional shipment number and the optional package;
        // the built component then fills the @Inject presenter field.
        PackageActivityComponent.builder()
            .appComponent(App.getAppComponent())
            .activityModule(PackageModule(packageId, shipmentNumber, packageItem))
            .build().inject(this)
    }

    override fun initData(savedInstanceState: Bundle?) {
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerView.isNestedScrollingEnabled = false
        // The request check is delegated to the presenter; its answer reaches
        // showRequestExistsDialog through onLoaded.
        submitRequestBtn.setOnClickListener {
            presenter.checkPackageExists()
        }
        payBtn.setOnClickListener {
            presenter.stopHelper()
        }

        // Fixed size tells the RecyclerView that adapter changes do not alter its own size. With
        // nested scrolling off, the list does not scroll independently of its parent.
        recyclerViewCharges.setHasFixedSize(true)
        recyclerViewCharges.isNestedScrollingEnabled = false

        recyclerViewCharges.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        // Each list gets its own decoration instance.
        val customDivider = DividerDecoration(this, R.drawable.divider_without_padding_grey)
        recyclerViewCharges.addItemDecoration(customDivider)

        recyclerViewCustoms.setHasFixedSize(true)
        recyclerViewCustoms.isNestedScrollingEnabled = false

        recyclerViewCustoms.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        val customDivider2 = DividerDecoration(this, R.drawable.divider_without_padding_grey)
        recyclerViewCustoms.addItemDecoration(customDivider2)

        // The activity keeps no reference to the text-change and editor-action streams; the
        // presenter receives them and owns their subscription.
        val nicknameTextChanges = RxTextView.textChangeEvents(editTextNickName)
        val nicknameActions = RxTextView.editorActionEvents(editTextNickName)
        presenter.bindInputEvents(nicknameTextChanges, nicknameActions)
        // onResume uses this field, so initData must run before the first onResume or the lateinit
        // access throws.
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    /**
     * The shipment number is not used; only the progress indicator is toggled.
     */
    override fun onLoadingFinished(shipmentNumber: String) {
        hideProgress()
    }

    override fun onLoadingStarted(shipmentNumber: String) {
        showProgress()
    }

    /**
     * When triggerId is true, a request already exists and only an informational dialog is shown.
     * When it is false, the presenter continues with editNickname.
     */
    fun showRequestExistsDialog(id: String, triggerId: Boolean) {
        if (triggerId) {
            AlertDialogFragment.newInstance(
                    message = getString(R.string.request_already_exist),
                    positiveButton = getString(R.string.button_ok)
            ).show(supportFragmentManager, "dialog")
        } else presenter.editNickname()
    }

    /**
     * Starts SubmitRequestActivity for the given shipment rather than showing a dialog.
     */
    override fun openNicknameDialog(shipmentNumber: String) {
        val intent: Intent = SubmitRequestActivity.createShipmentIntent(this, shipmentNumber)
        startActivity(intent)
    }

    /**
     * finish() removes this screen, so going back from onboarding does not return here.
     */
    override fun showLoginRequired() {
        showToast("User is not signed in.")
        startActivity(OnBoardingActivity.createIntent(applicationContext))
        finish()
    }

    /**
     * Renders the whole package. A null package means the lookup failed, so the screen shows a
     * toast and closes before touching any view.
     */
    override fun showPackageWithNickname(packageItem: PackageItem?, nickname: String) {
        if (packageItem == null) {
            showToast("Incorrect shipment number")
            finish()
            return
        }
        linearLayoutScreenBase.visibility = View.VISIBLE
        // An empty nickname falls back to the shipment number. For example, nickname "" with
        // shipment "ABC1" gives the title "ABC1".
        title = if (nickname.isEmpty()) packageItem.shipmentNumber else nickname
        // The animated setProgress(int, boolean) overload exists only from API 24; older devices
        // set the progress without animation.
        if (Build.VERSION.SDK_INT >= 24) {
            progressBarDeliveryProgress.setProgress(packageItem.trackingProgress, true)
        } else {
            progressBarDeliveryProgress.progress = packageItem.trackingProgress
        }
        textViewPackageNumber.text = packageItem.shipmentNumber
        textViewPackageWeight.text = "${packageItem.weight} ${packageItem.weightUnit}"
        textViewCountryFrom.text = packageItem.originCountry
        textViewCountryTo.text = packageItem.destinationCountryCode
        textViewPackageDescription.text = packageItem.description
        textViewSupplier.text = packageItem.supplier
        textViewSupplierNumber.text = packageItem.shipmentForeignNumber
        // The summary is derived from the breakdown. baseAmount fills the total-after-tax field,
        // surchargeAmount fills the charges header and totalAmount fills the customs header.
        val costBreakdown = PackageItemCostBreakdown(packageItem)
        val summary = PackageCostSummary(costBreakdown)
        textViewTotalAmountAfterTax.text = summary.baseAmount.displayString()
        // The charges toggle is shown and clickable only when card items exist. Otherwise the
        // listener is cleared, so a toggle wired by an earlier render cannot fire on a now-hidden
        // section.
        if (costBreakdown.cardItems.isNotEmpty()) {
            llExpandableButton.setOnClickListener { toggleExpandableSection() }
            llExpandableButton.visibility = View.VISIBLE
            imageViewUpDown.visibility = View.VISIBLE
            dividerBelowTotalAmount.visibility = View.VISIBLE
        } else {
            llExpandableButton.setOnClickListener(null)
            llExpandableButton.visibility = View.GONE
            imageViewUpDown.visibility = View.GONE
            dividerBelowTotalAmount.visibility = View.GONE
        }
        if (costBreakdown.customItems.isNotEmpty()) {
            llCustomsExpandableButton.setOnClickListener { toggleCustomsSection() }
            llCustomsExpandableButton.visibility = View.VISIBLE
            imageCustomsUpDown.visibility = View.VISIBLE
        } else {
            llCustomsExpandableButton.setOnClickListener(null)
            llCustomsExpandableButton.visibility = View.GONE
            imageCustomsUpDown.visibility = View.GONE
        }
        textViewCostBreakdownAmount.text = summary.surchargeAmount.displayString()
        // The charges list is the card items plus, when cardRate is positive, one extra row
        // labelled Discount that carries cardRate and the package type. For example, two card
        // items with cardRate 5 give three rows. Array.plus returns a new array, so
        // costBreakdown.cardItems itself is left unchanged.
        var chargeItems: Array<PackageChargeItem> = costBreakdown.cardItems

        if (costBreakdown.cardRate > 0) {
            chargeItems = chargeItems.plus(PackageChargeItem(
                    packageItem.shipmentNumber,
                    costBreakdown.cardRate,
                    costBreakdown.packageType,
                    "Discount",
                    -1
            ))
        }

        // The estimated delivery row appears only when an expected date exists. It is formatted as
        // full month name, day and year in the default locale.
        if (packageItem.expectedDeliveryDate != null) {
            estimatedDeliveryDateLL.visibility = View.VISIBLE
            val resultDate = packageItem.expectedDeliveryDate
            val originalFormat = SimpleDateFormat("MMMM dd, yyyy")
            estimatedDeliveryDateTV.text = originalFormat.format(resultDate)
        } else {
            estimatedDeliveryDateLL.visibility = View.GONE
        }
        // Each render installs a fresh adapter. requestLayout on the list and then on itemView
        // lets the container remeasure after the row count changes.
        recyclerViewCharges.adapter = PackageChargesAdapter(false, false, chargeItems)
        recyclerViewCharges.adapter!!.notifyDataSetChanged()
        recyclerViewCharges.requestLayout()

        itemView.requestLayout()
        textViewCustomsBreakdownAmount.text = summary.totalAmount.displayString()
        // The customs list shows the custom items as they are, with no extra row added.
        recyclerViewCustoms.adapter = PackageChargesAdapter(false, false, costBreakdown.customItems)
        recyclerViewCustoms.adapter!!.notifyDataSetChanged()
        recyclerViewCustoms.requestLayout()

        itemView.requestLayout()

        // Delivered packages get the green triangle and background; every other state gets orange
        // and coral.
        if (packageItem.isDelivered) {
            imageViewTriangle.setImageResource(R.drawable.ic_triangle_green)
            flTransitState.setBackgroundColor(ContextCompat.getColor(this, R.color.medium_green))
        } else {
            imageViewTriangle.setImageResource(R.drawable.ic_triangle_orange)
            flTransitState.setBackgroundColor(ContextCompat.getColor(this, R.color.coral))
        }
        // The status text and icon are updated only when a last action exists; otherwise they keep
        // whatever they showed before.
        packageItem.lastActionItem?.let {
            val status = it.highlightedStatus
            textViewPackageSubStatus.text = packageItem.packageStatus()
            textViewPackageStatus.text = getString(status.localizedString)
            imageViewStatus.setImageDrawable(ContextCompat.getDrawable(this, status.icon))
        }
        // Not payable hides both the badge and the button. Payable and unpaid shows the orange
        // Unpaid badge, plus the pay button only when amountToPay is above 0, so an amount of 0
        // shows the badge without the button. Payable and paid shows the green badge and no
        // button.
        if (packageItem.isPayable) {
            textViewPaidStatus.visibility = View.VISIBLE
            if (packageItem.isUnpaid) {
                payBtn.visibility = if (packageItem.amountToPay > 0) View.VISIBLE else View.GONE
                textViewPaidStatus.text = getString(R.string.status_unpaid)
                textViewPaidStatus.setBackgroundResource(R.drawable.badge_orange)
            } else {
                payBtn.visibility = View.GONE
                textViewPaidStatus.text = getString(R.string.status_paid)
                textViewPaidStatus.setBackgroundResource(R.drawable.badge_green)
            }
        } else {
            payBtn.visibility = View.GONE
            textViewPaidStatus.visibility = View.GONE
        }

        // The start date is the date of the first recorded action, formatted with the shared
        // dateFormatter.
        packageItem.firstActionItem?.let {
            textViewDateFrom.text = dateFormatter.format(it.actionDate)
        }

        // The end date prefers the actual delivery date, in dateFormatter style. It falls back to
        // the expected date in the long month format. With neither date, it becomes INVISIBLE,
        // which, unlike GONE, keeps its space in the layout.
        textViewDateTo.visibility = View.VISIBLE
        if (packageItem.actualDeliveryDate != null) {
            textViewDateTo.text = dateFormatter.format(packageItem.actualDeliveryDate)
        } else if (packageItem.expectedDeliveryDate != null) {
            val originalFormat = SimpleDateFormat("MMMM dd, yyyy")
            textViewDateTo.text = originalFormat.format(packageItem.expectedDeliveryDate)
        } else {
            textViewDateTo.visibility = View.INVISIBLE
        }
        // The commodity icon is chosen from the description text and drawn at the start of the
        // description, using the drawable's intrinsic size.
        val commIcon = packageItem.description.iconForCommodity()
        val icon: Drawable? = ContextCompat.getDrawable(this, commIcon)
        textViewPackageDescription.setCompoundDrawablesWithIntrinsicBounds(icon, null, null, null)
        recyclerView.adapter = PackageHistoryAdapter(packageItem.history)
    }

    /**
     * Opens the payment flow with a one-element array holding this package; a null package opens
     * nothing.
     */
    override fun showPackageDetails(packageItem: PackageItem?) {
        if (packageItem != null) {
            startActivityForResult(PaymentFlowPaymentOptionActivity.createPackagesIntent(this, arrayOf(packageItem)), 1001)
        }
    }

    /**
     * Puts the nickname into the field and moves the cursor to its end, so further typing appends.
     */
    override fun showSnackbar(nickName: String) {
        editTextNickName.setText(nickName)
        editTextNickName.setSelection(editTextNickName.text.length)
    }

    /**
     * Throwables without a localized message fall back to the generic error string.
     */
    override fun onLoadFailed(shipmentNumber: String, throwable: Throwable) {
        val message = throwable.localizedMessage ?: getString(R.string.unexpected_error)
        showToast(message)
    }

    override fun hideKeyboard() {
        currentFocus?.hideKeyboard()
    }

    /**
     * The presenter is released before the activity finishes its own teardown.
     */
    override fun onDestroy() {
        presenter.destroy()
        super.onDestroy()
    }

    /**
     * A NoSuchElementException is reported as package not found; any other error shows its own
     * message or the generic one. The screen closes in both cases.
     */
    override fun showError(error: Throwable) {
        when (error) {
            is NoSuchElementException -> {
                val message = getString(R.string.error_package_not_found)
                showToast(message)
            }
            else -> {
                val message = error.localizedMessage ?: getString(R.string.unexpected_error)
                showToast(message)
            }
        }
        finish()
    }

    override fun showTitle(title: String) {
        super.setTitle(title)
    }

    /**
     * triggerId tells whether a request for this package already exists.
     */
    override fun onLoaded(tag: String, triggerId: Boolean) {
        showRequestExistsDialog(tag, triggerId)
    }

    override fun onResume() {
        super.onResume()
        // The screen name is reported on every resume, including returns from the payment and
        // request screens.
        firebaseAnalytics.setCurrentScreen(this, "PackageDetails", PackageActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // The presenter can reach the view only between onStart and onStop. It is attached here
        // and detached in onStop, so callbacks stop while the screen is hidden.
        presenter.attachView(this)
        // Focus is cleared and the keyboard hidden, so returning to the screen does not reopen the
        // keyboard on the nickname field.
        currentFocus?.clearFocus()
        currentFocus?.hideKeyboard()
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    /**
     * Filled by the component built in setupListeners; any use before that throws.
     */
    @Inject
    lateinit var presenter: PackageDetailsPresenter
    private lateinit var textViewPackageNumber: TextView
    private lateinit var textViewPackageWeight: TextView
    private lateinit var textViewCountryFrom: TextView
    private lateinit var textViewCountryTo: TextView
    private lateinit var textViewDateFrom: TextView
    private lateinit var textViewDateTo: TextView
    private lateinit var estimatedDeliveryDateTV: TextView
    private lateinit var estimatedDeliveryDateLL: LinearLayout
    private lateinit var textViewPackageDescription: TextView
    private lateinit var textViewSupplier: TextView
    private lateinit var textViewSupplierNumber: TextView
    private lateinit var recyclerView: RecyclerView
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Each flag records whether its section is treated as open. They start false, so the first tap
     * on either header opens its section.
     */
    private var expandableOpen = false
    private var customsExpanded = false

    /**
     * Flips customsExpanded, shows or hides the customs list, and turns the arrow over 300 ms: 0
     * to 180 degrees when opening and back when closing. fillAfter keeps the final angle after the
     * animation ends. Only opening attaches a listener, which scrolls the list into view once the
     * turn finishes.
     */
    private fun toggleCustomsSection() {
        val duration = 300
        if (customsExpanded) {
            customsExpanded = false
            llCustomsExpandable.visibility = View.GONE
            // The pivot is the arrow's centre at its current measured size, so the rotation
            // happens in place.
            val pivotX: Float = imageCustomsUpDown.width / 2f
            val pivotY: Float = imageCustomsUpDown.height / 2f
            val rotate = RotateAnimation(180f, 0f, pivotX,  pivotY)
            rotate.fillAfter = true
            rotate.duration = duration.toLong()
            imageCustomsUpDown.startAnimation(rotate)
        } else {
            customsExpanded = true
            llCustomsExpandable.visibility = View.VISIBLE
            val pivotX: Float = imageCustomsUpDown.width/ 2f
            val pivotY: Float = imageCustomsUpDown.height / 2f
            val rotate = RotateAnimation(0f, 180f, pivotX, pivotY)
            rotate.duration = duration.toLong()
            rotate.fillAfter = true
            rotate.setAnimationListener(CustomsExpandAnimationListener())
            imageCustomsUpDown.startAnimation(rotate)
        }
        // Visibility changed inside itemView, so it is asked to lay out again.
        itemView.requestLayout()
    }

    /**
     * Same toggle as toggleCustomsSection, applied to the charges section with its own flag, arrow
     * and list.
     */
    private fun toggleExpandableSection() {
        val duration = 300
        if (expandableOpen) {
            expandableOpen = false
            llExpandable.visibility = View.GONE
            val pivotX: Float = imageViewUpDown.width / 2f
            val pivotY: Float = imageViewUpDown.height / 2f
            val rotate = RotateAnimation(180f, 0f, pivotX,  pivotY)
            rotate.fillAfter = true
            rotate.duration = duration.toLong()
            imageViewUpDown.startAnimation(rotate)
        } else {
            expandableOpen = true
            llExpandable.visibility = View.VISIBLE
            val pivotX: Float = imageViewUpDown.width/ 2f
            val pivotY: Float = imageViewUpDown.height / 2f
            val rotate = RotateAnimation(0f, 180f, pivotX, pivotY)
            rotate.duration = duration.toLong()
            rotate.fillAfter = true
            rotate.setAnimationListener(ExpandAnimationListener())
            imageViewUpDown.startAnimation(rotate)
        }
        itemView.requestLayout()
    }

    private lateinit var itemView: View
    private lateinit var imageViewUpDown: ImageView
    private lateinit var imageCustomsUpDown: ImageView
    private lateinit var llExpandableButton: View
    private lateinit var llCustomsExpandableButton: View
    private lateinit var llExpandable: View
    private lateinit var llCustomsExpandable: View
    private lateinit var flTransitState: View
    private lateinit var textViewPaidStatus: TextView
    private lateinit var textViewTotalAmountAfterTax: TextView
    private lateinit var costBreakdownText: TextView
    private lateinit var topSection: View
    private lateinit var recyclerViewCharges: RecyclerView
    private lateinit var recyclerViewCustoms: RecyclerView
    private lateinit var payBtn: Button
    private lateinit var submitRequestBtn: Button
    private lateinit var textViewPackageStatus: TextView
    private lateinit var textViewPackageSubStatus: TextView
    private lateinit var editTextNickName: EditText

    private lateinit var progressBarDeliveryProgress: ProgressBar
    private lateinit var imageViewTriangle: ImageView
    private lateinit var imageViewStatus: ImageView

    /**
     * Once the arrow has turned, scrolls the opened section into view.
     */
    private open inner class ExpandAnimationListener : Animation.AnimationListener {
        /**
         * A getter rather than a stored value, so the subclass can swap the target and the field
         * is read only when the animation ends.
         */
        protected open val section: View get() = llExpandable

        override fun onAnimationStart(animation: Animation) {}

        override fun onAnimationEnd(animation: Animation) {
            // The rectangle covers the section's own bounds, so its parents are asked to scroll
            // until the whole section is visible.
            section.requestRectangleOnScreen(Rect(0, 0, section.width, section.height))
        }

        override fun onAnimationRepeat(animation: Animation) {}
    }

    /**
     * Reuses the scroll-into-view behaviour for the customs section by overriding only which view
     * is targeted.
     */
    private inner class CustomsExpandAnimationListener : ExpandAnimationListener() {
        override val section: View get() = llCustomsExpandable
    }
}
