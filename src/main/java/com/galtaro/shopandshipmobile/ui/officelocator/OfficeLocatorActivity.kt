/*
 * Runs the office locator screen: a map fragment, a bottom sheet with one office's details, and a
 * search fragment opened from the toolbar. It is the view for OfficeLocatorPresenter, which is
 * injected in setupListeners and attached only between onStart and onStop. Map clicks, sheet
 * movement, search text and menu events go to the presenter, which answers through the
 * OfficeLocatorView methods. The map and its buttons are shown and wired only when Google Play
 * services is available. A location-settings result comes back through onActivityResult and is
 * saved as a pending action that runs in onResumeFragments.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

import android.Manifest
import android.app.Dialog
import android.content.Context
import android.content.IntentSender
import android.content.Intent
import android.os.Bundle
import android.util.Log
import android.util.TypedValue
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.ImageButton
import androidx.appcompat.widget.SearchView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.ContextCompat
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.di.officelocator.OfficeLocatorModule
import com.galtaro.shopandshipmobile.di.officelocator.AppComponentBuilder
import com.galtaro.shopandshipmobile.ui.officelocator.office.OfficeDetailsFragment
import com.galtaro.shopandshipmobile.ui.officelocator.presenter.SearchFragment
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability
import com.google.android.gms.common.api.Status
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics
import com.jakewharton.rxbinding2.view.RxView
import com.tbruyelle.rxpermissions2.RxPermissions
import javax.inject.Inject
import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta
import net.galtaro.ags.R

@ToolbarActivityMeta(layout = R.layout.activity_office_locator, menu = R.menu.activity_office_locator, toolbar = R.id.toolbar)
class OfficeLocatorActivity : ToolbarActivity(), OnMapReadyCallback, OfficeLocatorView, OfficeDataSource {

    /**
     * Holds the Play services error dialog so that a later check shows the same dialog again
     * instead of building a second one.
     */
    private var errorDialog: Dialog? = null
    /**
     * Set in onActivityResult and run from onResumeFragments, so presenter work starts once the
     * activity and its fragments have resumed. It is cleared once it has run, so a later resume
     * doesn't run it again.
     */
    private var pendingAction: Runnable? = null
    private lateinit var mapFragment: SupportMapFragment
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    private lateinit var buttonMyLocation: ImageButton
    private lateinit var buttonLayers: ImageButton
    private lateinit var mapControlButtons: View
    private lateinit var progressBar: View

    private lateinit var rxPermission: RxPermissions
    /**
     * Height in pixels of the theme's action bar, or 0 if the attribute does not resolve; the
     * expanding sheet uses it as its top margin.
     */
    private var toolbarHeight: Int = 0
    private lateinit var bottomSheetBehaviour: BottomSheetBehavior<NestedScrollView>
    private lateinit var searchMenuItem: MenuItem
    private lateinit var officeDetailsFragment: OfficeDetailsFragment
    /**
     * Set by the injection in setupListeners, so nothing may use it before that call.
     */
    @Inject
    lateinit var presenter: OfficeLocatorPresenter

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, OfficeLocatorActivity::class.java)
        }
    }

    /**
     * Expects a search fragment in the container; if none is attached, the cast to a non-null
     * Fragment fails.
     */
    private fun detachSearchFragment() {
        val fragment = supportFragmentManager.findFragmentById(R.id.office_locator_search) as Fragment
        supportFragmentManager.beginTransaction().apply {
            remove(fragment)
            commit()
        }
    }

    /**
     * Hides the details sheet and lets the keyboard resize the layout; replace, not add, keeps
     * repeated opens from stacking search fragments.
     */
    private fun showSearchFragment(lng: LatLng?) {
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        val searchFragment = findViewById<View>(R.id.office_locator_search)
        searchFragment.visibility = View.VISIBLE
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE)
        supportFragmentManager
                .beginTransaction()
                .replace(R.id.office_locator_search, SearchFragment.newInstance(lng))
                .commit()
    }

    /**
     * Request code 1001 is the one onActivityResult matches. If the intent can't be sent, the
     * exception is swallowed, no result arrives and no pending action is set.
     */
    override fun resolveStatus(status: Status) {
        try {
            status.startResolutionForResult(this, 1001)
        } catch (exception: IntentSender.SendIntentException) {
            // ignored
        }
    }

    /**
     * Every error shows an indefinite snackbar with a red retry action that calls
     * presenter.loadOffices. Only an ApiException of kind NETWORK or UNEXPECTED gets a string
     * resource; for example, NETWORK gives (error_no_internet_connection, true). Every other
     * throwable shows its own localized message.
     */
    override fun showError(t: Throwable) {
        fun customErrorLayout(snackBar: Snackbar) {
            snackBar.run {
                setActionTextColor(ContextCompat.getColor(this@OfficeLocatorActivity, R.color.red))
                setAction(R.string.action_retry, { presenter.loadOffices() })
                show()
            }
        }

        // errorMsg is non-null exactly when customLayout is true, which is why the !! below holds.
        val (errorMsg: Int?, customLayout: Boolean) = when (t) {
            is ApiException -> {
                when (t.kind) {
                    ApiException.ErrorType.NETWORK -> {
                        Pair(R.string.error_no_internet_connection, true)
                    }
                    ApiException.ErrorType.UNEXPECTED -> {
                        Pair(R.string.unexpected_error, true)
                    }
                    else -> Pair(null, false)
                }
            }
            else -> Pair(null, false)
        }
        if (customLayout) {
            Snackbar.make(findViewById<View>(R.id.activity_content), errorMsg!!, Snackbar.LENGTH_INDEFINITE)
                    .let {
                        customErrorLayout(it)
                    }
        } else {
            Snackbar.make(findViewById<View>(R.id.activity_content), t.localizedMessage, Snackbar.LENGTH_INDEFINITE)
                    .let {
                        customErrorLayout(it)
                    }
        }

    }

    /**
     * Puts back the no-resize keyboard mode. Collapsing the item also fires its collapse listener,
     * which clears the query and removes the search fragment.
     */
    override fun collapseSearch() {
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING)
        searchMenuItem.collapseActionView()
    }

    override fun showProgress() {
        progressBar.visibility = View.VISIBLE
    }

    override fun hideProgress() {
        progressBar.visibility = View.GONE
    }

    /**
     * The details are filled in before the sheet moves; the move to collapsed then makes the sheet
     * callback call focusOnSelectedMarker.
     */
    override fun showOfficeDetails(item: OfficeClusterItem, lng: LatLng?) {
        officeDetailsFragment.showOffice(item, lng)
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_COLLAPSED
    }

    override fun initViews() {
        mapFragment = (supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment)
        buttonMyLocation = findViewById(R.id.imageButtonMyLocation)
        buttonLayers = findViewById(R.id.imageButtonLayers)
        officeDetailsFragment = (supportFragmentManager.findFragmentById(R.id.fragment_office_details) as OfficeDetailsFragment)

        mapControlButtons = findViewById(R.id.llMapControlButtons)
        progressBar = findViewById(R.id.toolbar_progress_bar)
        bottomSheetBehaviour = BottomSheetBehavior.from(findViewById(R.id.bottom_sheet))
        // Turns the theme's actionBarSize attribute into pixels for the current display.
        val tv = TypedValue()
        if (theme.resolveAttribute(android.R.attr.actionBarSize, tv, true)) {
            toolbarHeight = TypedValue.complexToDimensionPixelSize(tv.data, resources.displayMetrics)
        }

    }

    /**
     * Builds the component from the app component and an OfficeLocatorModule, then injects the
     * presenter into this activity.
     */
    override fun setupListeners() {
        AppComponentBuilder.builder().run {
            this@run.appComponent(App.getAppComponent())
            this@run.module(OfficeLocatorModule())
        }.build().inject(this)
    }

    override fun initData(bundle: Bundle?) {
        //if play services is not available, map can't be used
        //so we need to hide it along with the buttons
        buttonLayers.visibility = View.INVISIBLE
        buttonMyLocation.visibility = View.INVISIBLE
        findViewById<View>(R.id.map).visibility = View.INVISIBLE

        // When Play services is missing, the map and both buttons stay invisible, and the map
        // callback and click bindings are never set up.
        if (checkPlayServices()) {
            buttonLayers.visibility = View.VISIBLE
            buttonMyLocation.visibility = View.VISIBLE
            findViewById<View>(R.id.map).visibility = View.VISIBLE
            rxPermission = RxPermissions(this)
            mapFragment.getMapAsync(this)
            val buttonMyLocationClickObservable = RxView.clicks(buttonMyLocation)
            val buttonLayerClickObservable = RxView.clicks(buttonLayers)
            // The presenter gets the raw click streams and decides what each button does.
            presenter.bindMapClicks(buttonMyLocationClickObservable
                    , buttonLayerClickObservable)
        }

        bottomSheetBehaviour.setBottomSheetCallback(object : BottomSheetBehavior.BottomSheetCallback() {
            override fun onSlide(bottomSheet: View, slideOffset: Float) {
                // slideOffset runs from -1 (hidden) through 0 (collapsed) to 1 (expanded). Below
                // collapsed, the map padding shrinks with the sheet: with a peek height of 300 px,
                // an offset of -0.5 gives 300 * 0.5 = 150 px, and -1 gives 0.
                if (slideOffset <= 0f) {
                    val posOffset = Math.abs(slideOffset)
                    presenter.setMapBottomPadding((bottomSheetBehaviour.peekHeight * (1 - posOffset)).toInt())
                }
                if (slideOffset > 0f) {
                    // The map buttons fade as the sheet expands: an offset of 0.5 gives an alpha
                    // of 1 - 0.65 = 0.35. They can't be clicked while the sheet is above its peek.
                    mapControlButtons.alpha = 1 - slideOffset * 1.3f
                    buttonLayers.isClickable = false
                    buttonMyLocation.isClickable = false

                    // keep the expanding sheet below the toolbar
                    val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                    // The margin is set only once per expansion. The collapsed and settling states
                    // put it back to 0.
                    if (layoutParams.topMargin <= 0) {
                        layoutParams.topMargin = toolbarHeight
                        bottomSheet.layoutParams = layoutParams
                    }
                } else {
                    mapControlButtons.alpha = 1f
                    buttonLayers.isClickable = true
                    buttonMyLocation.isClickable = true
                }

            }

            override fun onStateChanged(bottomSheet: View, newState: Int) {
                // Hiding the sheet clears the marker selection, and collapsing it centres on the
                // selected marker again.
                if (newState == BottomSheetBehavior.STATE_HIDDEN) {
                    presenter.clearSelectedMarker()
                } else if (newState == BottomSheetBehavior.STATE_COLLAPSED) {
                    presenter.focusOnSelectedMarker()
                    val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                    layoutParams.topMargin = 0
                    bottomSheet.layoutParams = layoutParams

                }
                // While settling, the margin is also reset, so the sheet moves without the toolbar
                // gap.
                if (newState == BottomSheetBehavior.STATE_SETTLING) {
                    val layoutParams = bottomSheet.layoutParams as CoordinatorLayout.LayoutParams
                    layoutParams.topMargin = 0
                    bottomSheet.layoutParams = layoutParams
                }
            }

        })
        // The sheet starts hidden until an office is shown.
        bottomSheetBehaviour.state = BottomSheetBehavior.STATE_HIDDEN
        firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        when (requestCode) {
            // result of the location settings resolution started in resolveStatus()
            1001 -> {
                when (resultCode) {
                    RESULT_OK -> {
                        Log.d("OfficesLocator", "User enabled location")
                        // Enabling location leads to detecting the user's position; cancelling
                        // loads offices without it. Any other result code leaves pendingAction as
                        // it was.
                        pendingAction = Runnable { presenter.detectUserLocation() }
                    }
                    RESULT_CANCELED -> {
                        Log.d("OfficesLocator", "User Cancelled enabling location")
                        pendingAction = Runnable { presenter.proceedLoadingOffices() }
                    }
                }
            }
        }
        // Calling super passes the result on to fragments that started activities for a result.
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onDestroy() {
        // The presenter is destroyed before the activity's own teardown.
        presenter.destroy()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        firebaseAnalytics.setCurrentScreen(this, "OfficeLocator", OfficeLocatorActivity::class.java.simpleName)
    }

    override fun onResumeFragments() {
        super.onResumeFragments()
        // Runs the saved action once, then clears it so a later resume doesn't repeat it.
        pendingAction?.run()
        pendingAction = null
    }

    override fun onStart() {
        super.onStart()
        // Attaching here and detaching in onStop means the presenter can call the view only while
        // the activity is started.
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    /**
     * Visibility and enabled state always change together.
     */
    override fun setSearchVisible(visible: Boolean) {
        searchMenuItem.isVisible = visible
        searchMenuItem.isEnabled = visible
    }

    /**
     * searchMenuItem is only set here, so setSearchVisible and collapseSearch fail if they are
     * called before the menu exists. Search starts hidden and disabled until the presenter shows
     * it.
     */
    override fun onMenuReady() {
        this.searchMenuItem = getMenu().findItem(R.id.search)
        searchMenuItem.isVisible = false
        searchMenuItem.isEnabled = false
    }

    /**
     * Each tap on search opens the search fragment at the presenter's current location and sets
     * new listeners. Both typing and submitting send the query, with null sent as "". Expanding or
     * collapsing resets the query to "", and collapsing also drops the text listener and removes
     * the search fragment.
     */
    override fun handleMenuItemClick(item: MenuItem): Boolean {
        if (item.itemId == R.id.search) {
            showSearchFragment(presenter.getCurrentLocation())
            val searchMenuView = (item.actionView as SearchView)
            searchMenuView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
                override fun onQueryTextChange(query: String?): Boolean {
                    presenter.emitOfficeQuery(query ?: "")
                    return true
                }

                override fun onQueryTextSubmit(query: String?): Boolean {
                    presenter.emitOfficeQuery(query ?: "")
                    return true
                }
            })
            item.setOnActionExpandListener(object : MenuItem.OnActionExpandListener {
                override fun onMenuItemActionExpand(item: MenuItem?): Boolean {
                    presenter.emitOfficeQuery("")
                    return true
                }

                override fun onMenuItemActionCollapse(item: MenuItem?): Boolean {
                    presenter.emitOfficeQuery("")
                    searchMenuView.setOnQueryTextListener(null)
                    detachSearchFragment()
                    return true
                }
            })
        }
        return super.handleMenuItemClick(item)
    }

    /**
     * The presenter itself serves as the search data.
     */
    override fun getSearchData(): OfficeSearchData {
        return presenter
    }

    override fun onMapReady(googleMap: GoogleMap) {
        // rxPermission is set in initData before getMapAsync, which runs only when Play services
        // is available, so it is ready here. The presenter gets a request for fine location
        // permission.
        presenter.onMapReady(googleMap, rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION));
    }

    /**
     * Returns true only on SUCCESS. For an error the user can resolve, it shows a non-cancelable
     * dialog whose dismissal finishes the activity, reusing and re-showing an earlier dialog if
     * one exists. For an error the user can't resolve, it just returns false.
     */
    private fun checkPlayServices(): Boolean {
        val googleApiAvailability = GoogleApiAvailability.getInstance()
        val status = googleApiAvailability.isGooglePlayServicesAvailable(this)
        if (status != ConnectionResult.SUCCESS) {
            if (googleApiAvailability.isUserResolvableError(status)) {
                errorDialog?.run {
                    if (!isShowing) show()
                } ?: apply {
                    // 2404: request code of the Play services error resolution
                    errorDialog = googleApiAvailability.getErrorDialog(this@OfficeLocatorActivity, status, 2404)
                    errorDialog!!.apply {
                        setCancelable(false)
                        setOnDismissListener { finish() }
                    }.also { it.show() }
                }
            }
            return false
        }
        return true
    }

}
