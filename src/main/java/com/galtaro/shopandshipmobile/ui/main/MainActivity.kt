/*
 * Runs the main package list screen and its navigation drawer as the view side of MainPresenter.
 * The presenter is injected in setupListeners, attached in onStart and detached in onStop, and
 * calls back into the show and navigate methods to push state. Package loading goes through
 * showPackage, which switches between loading, loaded and failed looks and turns on app bar
 * scrolling only once data arrives. onOffsetChanged keeps the history button, empty text and
 * unpaid banner in step with the collapsing app bar while it is attached. Drawer items and banners
 * mostly start other activities.
 */
package com.galtaro.shopandshipmobile.ui.main

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.view.MenuItem
import android.view.View
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.ResourceIds
import com.galtaro.shopandshipmobile.data.database.Nickname
import com.galtaro.shopandshipmobile.di.activity.MainActivityComponent
import com.galtaro.shopandshipmobile.di.activity.MainModule
import com.galtaro.shopandshipmobile.charges.PackagesHolder
import com.galtaro.shopandshipmobile.tracking.model.PackageItem
import com.galtaro.shopandshipmobile.ui.deactivated.DeactivatedAccountFragment
import com.galtaro.shopandshipmobile.ui.mailbox.MailboxesActivity
import com.galtaro.shopandshipmobile.ui.main.history.PackageHistoryActivity
import com.galtaro.shopandshipmobile.ui.main.packagedetails.PackageActivity
import com.galtaro.shopandshipmobile.ui.main.unpaid.UnpaidPackagesActivity
import com.galtaro.shopandshipmobile.ui.membership.MembershipPlanActivity
import com.galtaro.shopandshipmobile.ui.messages.MessagesActivity
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.galtaro.shopandshipmobile.ui.myaccount.about.AboutActivity
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeLocatorActivity
import com.galtaro.shopandshipmobile.ui.onboarding.OnBoardingActivity
import com.galtaro.shopandshipmobile.ui.ratecalculator.RateCalculatorActivity
import com.galtaro.shopandshipmobile.ui.termsconditions.TermsConditionActivity
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.galtaro.shopandshipmobile.util.fromHtml
import com.galtaro.shopandshipmobile.util.transaction
import com.galtaro.shopandshipmobile.util.view.AlertDialogFragment
import com.google.android.material.appbar.AppBarLayout
import com.google.android.material.appbar.CollapsingToolbarLayout
import com.google.android.material.navigation.NavigationView
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.google.firebase.inappmessaging.FirebaseInAppMessaging
import javax.inject.Inject
import kotlin.math.abs
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_main, toolbar = R.id.toolbar)
class MainActivity : ToolbarActivity(), MainView, NavigationView.OnNavigationItemSelectedListener, AppBarLayout.OnOffsetChangedListener {

    /**
     * Filled by the Dagger component built in setupListeners, so any presenter call before that
     * injection throws UninitializedPropertyAccessException.
     */
    @Inject
    lateinit var presenter: MainPresenter

    /**
     * Created with the activity and handed to the RecyclerView in initData; showPackage and
     * showStoredAddresses feed it, and the click listener is set after creation.
     */
    private val packagesAdapter: PackageAdapter = PackageAdapter()

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    private lateinit var recyclerView: RecyclerView
    private lateinit var coordinatorLayout: CoordinatorLayout
    private lateinit var swipeRefreshLayout: SwipeRefreshLayout
    private lateinit var appBar: AppBarLayout
    private lateinit var textViewUnpaidPackages: TextView
    private lateinit var textViewEmpty: TextView
    private lateinit var textViewHistory: TextView
    private lateinit var viewBanner: View

    /**
     * These three are nullable because they are looked up from the drawer menu in initData; the
     * safe calls in showSnsProtectState and showUserSession do nothing if the presenter calls them
     * before that.
     */
    private var menuMessages: MenuItem? = null
    private var menuSnsFlex: MenuItem? = null
    private var menuSnsGetFlex: MenuItem? = null
    /**
     * Pixel size read in initData; onOffsetChanged scales it down to zero as the app bar
     * collapses, to get the unpaid banner's side margins.
     */
    private var defaultMargin: Int = 0

    override fun navigateToTermsConditions() {
        startActivity(TermsConditionActivity.newIntent(this))
    }

    /**
     * The unpaid list is passed as an array, and the result comes back under request code 1001.
     */
    override fun navigateToUnpaidPackages(unpaid: List<PackageItem>) {
        startActivityForResult(
            UnpaidPackagesActivity.createIntent(this, unpaid.toTypedArray()),
            1001
        )
    }

    /**
     * Only swaps the drawer's messages icon between its new and plain drawables; nothing else
     * changes with the flag.
     */
    override fun showSnsProtectState(visible: Boolean) {
        menuMessages?.setIcon(
            if (visible) R.drawable.ic_messages_new else R.drawable.ic_messages
        )
    }

    /**
     * Status 1 shows the get-flex item only when a session exists and hides the flex item; 2 and 3
     * show the flex item and hide get-flex; any other value, null included, hides both. For
     * example status 1 with gotSession false hides both items.
     */
    override fun showUserSession(gotSession: Boolean, accountStatus: Long?) {
        when (accountStatus) {
            1L -> {
                menuSnsFlex?.isVisible = false
                menuSnsGetFlex?.isVisible = gotSession
            }
            2L -> {
                menuSnsFlex?.isVisible = true
                menuSnsGetFlex?.isVisible = false
            }
            3L -> {
                menuSnsFlex?.isVisible = true
                menuSnsGetFlex?.isVisible = false
            }
            else -> {
                menuSnsFlex?.isVisible = false
                menuSnsGetFlex?.isVisible = false
            }
        }
    }

    fun handleSettingChanged(id: String, value: Boolean) {
    }

    /**
     * Forwards to handleSettingChanged, whose body is empty, so a success has no visible effect
     * here.
     */
    override fun onRequestSucceeded(key: String, value: Boolean) {
        // value is the push setting just saved.
        handleSettingChanged(key, value)
    }

    /**
     * The dialog cannot be cancelled, so it closes only through Yes or No, and each button passes
     * its answer to presenter.setSnsProtect.
     */
    override fun showWelcome() {
        AlertDialogFragment.newInstance(
            "Push Notifications",
            "Do you want to enable push notifications?",
            getString(R.string.button_yes),
            getString(R.string.button_no)
        ).apply {
            isCancelable = false
            setPositiveAction {
                presenter.setSnsProtect(true)
            }
            setNegativeAction {
                presenter.setSnsProtect(false)
            }
        }.show(supportFragmentManager, "dialog_enable_pushes")
    }

    /**
     * Paired with onRequestStarted: the progress shown there is hidden here whatever the outcome,
     * while a failure also gets a toast from onRequestFailed.
     */
    override fun onRequestFinished(id: String) {
        hideProgress()
    }

    override fun onRequestFailed(id: String, error: Throwable) {
        // Falls back to the generic error string when the throwable has no localized message.
        showToast(error.localizedMessage ?: getString(R.string.unexpected_error))
    }

    override fun showStoredAddresses(nicknames: List<Nickname>) {
        packagesAdapter.setNicknames(nicknames)
    }

    override fun showLoading() {
        // This is the loading look for the InProgress state: the empty text is cleared and the
        // spinner is shown. hideLoading undoes this for Loaded and Failed.
        textViewEmpty.text = null
        textViewEmpty.compoundDrawablePadding = 0
        swipeRefreshLayout.isRefreshing = true
    }

    override fun onRequestStarted(id: String) {
        showProgress()
    }

    /**
     * Every selection, known id or not, ends by closing the drawer and returns true so the item is
     * shown as handled.
     */
    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.nav_my_account -> {
                startActivity(MyAccountActivity.createIntent(this))
            }
            R.id.nav_my_addresses -> {
                startActivity(MailboxesActivity.newIntent(this))
            }
            R.id.nav_about -> {
                startActivity(AboutActivity.createIntent(this))
            }
            R.id.nav_sns_sign_out -> {
                // Sign out asks first; only the positive button calls presenter.logout, and No
                // just dismisses the dialog.
                AlertDialogFragment.newInstance(
                    getString(R.string.button_sign_out),
                    getString(R.string.are_you_sure),
                    getString(R.string.button_yes),
                    getString(R.string.button_no)
                ).apply {
                    setPositiveAction {
                        presenter.logout()
                    }
                }.show(supportFragmentManager, "sign_out_dialog")
            }
            R.id.nav_sns_get_flex -> {
                startActivity(MembershipPlanActivity.createIntent(this))
            }
            R.id.nav_sns_flex -> {
                startActivity(MembershipPlanActivity.createIntent(this))
            }
            R.id.nav_office_locator -> {
                startActivity(OfficeLocatorActivity.createIntent(this))
            }
            R.id.nav_rate_calculator -> {
                startActivity(RateCalculatorActivity.create(this))
            }
            R.id.nav_messages -> {
                startActivity(MessagesActivity.createIntent(this))
            }
        }
        findViewById<DrawerLayout>(R.id.drawer_layout).closeDrawer(GravityCompat.START)
        return true
    }

    override fun navigateToOnBoarding() {
        // finish() removes this screen so going back from onboarding does not return to the
        // package list.
        val intent = OnBoardingActivity.LAUNCHER.createIntent(applicationContext)
        startActivity(intent)
        finish()
    }

    /**
     * Handles the three holder states; Loaded and Failed both call hideLoading first so the
     * spinner stops and the empty text comes back.
     */
    override fun showPackage(packagesHolder: PackagesHolder) {
        when (packagesHolder) {
            is PackagesHolder.InProgress -> {
                showLoading()
            }
            is PackagesHolder.Loaded -> {
                hideLoading()
                // Newest first by package id: ids 3, 7 and 5 are shown as 7, 5, 3.
                packagesAdapter.setPackages(packagesHolder.packages.sortedByDescending { it.packageId }.toMutableList())
                // The empty message shows only when the loaded list has no packages.
                textViewEmpty.visibility = if (packagesHolder.packages.isNotEmpty()) View.GONE else View.VISIBLE
                if (packagesHolder.unpaidPackages.isNotEmpty()) {
                    // The count is passed both to pick the plural form and to fill the format
                    // argument; for example 2 unpaid packages uses the plural form for two with 2
                    // put into the text.
                    val message =
                        resources.getQuantityString(
                            R.plurals.you_have_unpaid_packages,
                            packagesHolder.unpaidPackages.size,
                            packagesHolder.unpaidPackages.size
                        )
                    textViewUnpaidPackages.text = message.fromHtml()
                    textViewUnpaidPackages.visibility = View.VISIBLE
                } else {
                    textViewUnpaidPackages.visibility = View.GONE
                }
                // initData sets the scroll flags to 0 so the app bar stays fixed while nothing is
                // loaded; here they are set so it scrolls and collapses once packages are present.
                findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams.let { layoutParams ->
                    (layoutParams as AppBarLayout.LayoutParams).scrollFlags =
                        AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL or AppBarLayout.LayoutParams.SCROLL_FLAG_EXIT_UNTIL_COLLAPSED
                }
            }
            is PackagesHolder.Failed -> {
                hideLoading()
                // An indefinite snackbar stays until acted on or replaced; its retry action asks
                // the presenter to reload the packages.
                Snackbar.make(
                    coordinatorLayout,
                    packagesHolder.error.localizedMessage ?: getString(R.string.unexpected_error),
                    Snackbar.LENGTH_INDEFINITE
                )
                    .apply {
                        setAction(R.string.action_retry) { presenter.refreshPackages() }
                        setActionTextColor(ContextCompat.getColor(this@MainActivity, R.color.red))
                    }
                    .show()
            }
        }
    }

    override fun showProtectBanner() {
        // The holder is made visible and its content replaced, so a repeated call swaps in a fresh
        // fragment instead of stacking another.
        findViewById<FrameLayout>(ResourceIds.holderDeactivated).visibility = View.VISIBLE
        supportFragmentManager.transaction {
            replace(R.id.holderDeactivated, DeactivatedAccountFragment.newInstance())
        }
    }

    /**
     * Only binds views; the listeners and adapter set up in initData depend on these lateinit
     * fields being assigned here.
     */
    override fun initViews() {
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout)
        recyclerView = findViewById(R.id.rvPackages)
        appBar = findViewById(R.id.app_bar)
        textViewUnpaidPackages = findViewById(R.id.tvUnpaidPackages)
        coordinatorLayout = findViewById(R.id.coordinator)
        viewBanner = findViewById(R.id.banner)
        textViewHistory = findViewById(R.id.buttonHistory)
        textViewEmpty = findViewById(R.id.empty)
    }

    override fun setupListeners() {
        // Builds the activity component from the application component and injects this activity,
        // which assigns the presenter field.
        MainActivityComponent.builder()
            .appComponent(App.getAppComponent())
            .activityModule(MainModule())
            .build()
            .inject(this)
    }


    override fun initData(savedInstanceState: Bundle?) {
        // Profile loading starts before the drawer and list are set up; the results arrive later
        // through the view callbacks.
        presenter.loadProfile()
        defaultMargin = resources.getDimensionPixelOffset(R.dimen.activity_default_margin)
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        val navigationView = findViewById<NavigationView>(R.id.nav_view)
        // A null tint list keeps the drawer icons in their own drawable colors.
        navigationView.itemIconTintList = null
        navigationView.setNavigationItemSelectedListener(this)
        navigationView.findViewById<TextView>(R.id.textViewVersion).run {
            text = getString(R.string.version, "1.2.7")
        }
        menuMessages = navigationView.menu.findItem(R.id.nav_messages)
        menuSnsGetFlex = navigationView.menu.findItem(R.id.nav_sns_get_flex)
        menuSnsFlex = navigationView.menu.findItem(R.id.nav_sns_flex)
        // Subclassing the toggle lets each drawer opening refresh the message count and the
        // session card, so the menu reflects current data.
        val toggle = object : ActionBarDrawerToggle(
            this, drawerLayout, getToolbar(),
            R.string.navigation_drawer_open,
            R.string.navigation_drawer_close
        ) {
            override fun onDrawerOpened(drawerView: View) {
                super.onDrawerOpened(drawerView)
                presenter.loadMessageCount()
                presenter.updateSessionCard()
            }
        }
        drawerLayout.addDrawerListener(toggle)
        // syncState matches the toolbar's hamburger icon to whether the drawer is open now.
        toggle.syncState()
        swipeRefreshLayout.setOnRefreshListener { presenter.refreshPackages() }
        recyclerView.run {
            layoutManager = LinearLayoutManager(this@MainActivity, RecyclerView.VERTICAL, false)
            addItemDecoration(
                DividerItemDecoration(
                    this@MainActivity,
                    R.drawable.thick_divider,
                    R.drawable.bottom_item_shadow,
                    null,
                    null
                )
            )
            adapter = packagesAdapter
            // Nested scrolling is off so the list does not drive its own nested scroll.
            isNestedScrollingEnabled = false
        }
        packagesAdapter.listener = (object : PackageAdapter.PackageClickListener {
            override fun onPackageClick(packageItem: PackageItem) {
                startActivity(
                    PackageActivity.buildByIdIntent(
                        this@MainActivity,
                        packageItem.packageId,
                        packageItem.shipmentNumber
                    )
                )
            }
        })

        viewBanner.setOnClickListener {
            startActivity(MailboxesActivity.newIntent(this))
        }

        textViewHistory.setOnClickListener {
            startActivity(PackageHistoryActivity.createIntent(this))
        }

        textViewUnpaidPackages.setOnClickListener {
            presenter.dismissBanner()
        }

        // Starts with no scroll flags, keeping the app bar expanded until showPackage gets a
        // Loaded state.
        findViewById<CollapsingToolbarLayout>(R.id.collapsingToolbarLayout).layoutParams.let { layoutParams ->
            (layoutParams as AppBarLayout.LayoutParams).scrollFlags = 0
        }

        firebaseAnalytics = FirebaseAnalytics.getInstance(this)

        // Extras are only handled on a fresh start, so recreating the activity from saved state,
        // as on rotation, does not open the package screen a second time.
        if (savedInstanceState == null) {
            handleIntent(intent)
        }

        FirebaseInAppMessaging.getInstance().triggerEvent("view_dashboard_packages")
    }

    /**
     * verticalOffset runs from 0 when fully expanded to minus totalScrollRange when collapsed.
     * With a range of 200 and an offset of -50, percentage is 0.25, the history button's bottom
     * margin and the empty text's bottom padding become 150, and a default margin of 16 shrinks to
     * 12 on each side of the unpaid banner.
     */
    override fun onOffsetChanged(appBarLayout: AppBarLayout, verticalOffset: Int) {
        val totalScrollRange: Int = appBarLayout.totalScrollRange
        val percentage = abs(verticalOffset).toFloat() / totalScrollRange.toFloat()
        // Pull to refresh works only while the app bar is fully expanded.
        swipeRefreshLayout.isEnabled = verticalOffset == 0
        val layoutParams = textViewHistory.layoutParams as RelativeLayout.LayoutParams
        // Layout parameter changes are posted instead of applied directly, since this callback
        // runs during layout and scroll.
        textViewHistory.post {
            layoutParams.bottomMargin = totalScrollRange + verticalOffset
            textViewHistory.layoutParams = layoutParams
        }

        textViewEmpty.post {
            textViewEmpty.setPadding(
                0,
                0,
                0,
                totalScrollRange + verticalOffset
            )
        }

        val textViewUnpaidLayoutParams =
            textViewUnpaidPackages.layoutParams as AppBarLayout.LayoutParams
        textViewUnpaidLayoutParams.setMarginStart((defaultMargin * (1f - percentage)).toInt())
        textViewUnpaidLayoutParams.setMarginEnd((defaultMargin * (1f - percentage)).toInt())
        textViewUnpaidPackages.post { textViewUnpaidPackages.layoutParams = textViewUnpaidLayoutParams }
    }

    /**
     * Restores the empty text and its drawable padding cleared by showLoading and stops the
     * spinner; whether the empty text is visible is set separately in showPackage.
     */
    fun hideLoading() {
        textViewEmpty.text = getString(R.string.empty_packages)
        textViewEmpty.compoundDrawablePadding =
            resources.getDimensionPixelOffset(R.dimen.empty_drawable_padding)
        swipeRefreshLayout.isRefreshing = false
    }

    /**
     * An open drawer is closed first; otherwise a home intent sends the app to the background
     * instead of finishing this screen.
     */
    override fun onBackPressed() {
        val drawerLayout = findViewById<DrawerLayout>(R.id.drawer_layout)
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START)
        } else {
            // Send the app to the background instead of finishing the main screen
            val intent = Intent(Intent.ACTION_MAIN)
            intent.addCategory(Intent.CATEGORY_HOME)
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            startActivity(intent)
        }
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        handleIntent(intent)
    }

    /**
     * Opens the package screen only when the extras hold the identifier key, with no shipment
     * number. Bundle.getLong gives 0 if that key holds a value that is not a long.
     */
    private fun handleIntent(intent: Intent?) {
        intent?.extras?.let { bundle ->
            Log.d("INTENT", bundle.toString())
            if (bundle.keySet().contains("identifier")) {
                val packageId = bundle.getLong("identifier")
                startActivity(
                    PackageActivity.buildByIdIntent(
                        this@MainActivity,
                        packageId,
                        null
                    )
                )
            }
        }
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "PackagesList", MainActivity::class.java.simpleName)
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop keeps presenter callbacks and app bar offset
        // events to the time the screen is visible; onStop undoes them in reverse order.
        presenter.attachView(this)
        appBar.addOnOffsetChangedListener(this)
    }

    override fun onStop() {
        appBar.removeOnOffsetChangedListener(this)
        presenter.detachView()
        super.onStop()
    }

    companion object Launcher {

        /**
         * FLAG_ACTIVITY_CLEAR_TOP removes activities above an existing MainActivity in the task;
         * extras are copied only when a bundle is given.
         */
        fun createIntent(context: Context, extras: Bundle? = null): Intent =
            Intent(context, MainActivity::class.java).apply {
                flags = Intent.FLAG_ACTIVITY_CLEAR_TOP
                extras?.let(::putExtras)
            }
    }
}
