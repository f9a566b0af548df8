/*
 * Shows the user's delivery addresses, or pick up outlets and lockers with a map, under three
 * tabs, and lets the user pick a default, edit or delete an entry. setupListeners reads the
 * profile from the intent and injects the presenter. initViews binds the views and picks the first
 * tab. initData binds the map and the my-location button when Play services are present. onResume
 * reloads whichever tab `addressType` names. The presenter answers through the AddressesView
 * callbacks, which rebuild the adapter and attach its listeners. `addressType`, `clickCount`,
 * `pendingAction` and the stored "Address_ID"/"Branch_ID" preferences are the state these paths
 * share.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.IntentSender
import android.content.SharedPreferences
import android.os.Bundle
import android.os.Parcelable
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.cardview.widget.CardView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.data.repository.network.ApiException
import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.di.component.AddressesModule
import com.galtaro.shopandshipmobile.di.component.DaggerAddressesComponent
import com.galtaro.shopandshipmobile.addresses.AddressesState as AddressesStatus
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.ui.myaccount.MyAccountActivity
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails.AddressActivity
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress.AddNewAddressActivity
import com.galtaro.shopandshipmobile.ui.myaccount.addresses.officedetails.OfficeDetailsActivity
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration as ItemDividerDecoration
import com.google.android.gms.common.api.Status
import com.google.android.gms.location.LocationSettingsStates
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.analytics.FirebaseAnalytics

import javax.inject.Inject

import kotlinx.android.synthetic.main.activity_addresses.recyclerView
import kotlinx.android.synthetic.main.activity_addresses.swipeRefreshLayout

import mvp.ToolbarActivity
import mvp.ToolbarActivityMeta

import net.galtaro.ags.R

/**
 * Activity which displays the user's delivery addresses and, on a map, the pick up outlets and lockers.
 */
@ToolbarActivityMeta(
    layout = R.layout.activity_addresses,
    toolbar = R.id.toolbar
)
class AddressesActivity: ToolbarActivity(), AddressesView, OnMapReadyCallback {
  /**
   * Recomputed on every read. A result of 0 means Play services are usable, and only then does it
   * return true. For a user-resolvable error it shows a non-cancelable error dialog, and
   * dismissing that dialog finishes the activity. For any other error it returns false without
   * showing anything.
   */
  private val checkPlayServices: Boolean
    get() {
      val apiAvailability = com.google.android.gms.common.GoogleApiAvailability.getInstance()
      val result = apiAvailability.isGooglePlayServicesAvailable(this)
      if (result != 0) {
        val isUserResolvableError = apiAvailability.isUserResolvableError(result)
        if (isUserResolvableError) {
          // Builds the dialog once and reuses it, so repeated reads don't stack several dialogs.
          if (locationDialog == null) {
            locationDialog = apiAvailability.getErrorDialog(this, result, 2404)
            locationDialog!!.setCancelable(false)
            locationDialog!!.setOnDismissListener {
              finish()
            }
          }
          // Shows the dialog only if it is hidden, so a second read while it is open does nothing.
          if (!locationDialog!!.isShowing) {
            locationDialog!!.show()
          }
        }
      }
      return (result == 0)
    }

  /**
   * Visible only while the delivery tab is selected; a click opens the new-address screen.
   */
  lateinit var addNewAddressTV: TextView

  /**
   * Nullable from the cast, but initData dereferences it with !! when Play services are present.
   */
  private var mapFragment: SupportMapFragment? = null

  /**
   * Set in onActivityResult and run once, then cleared, in onResumeFragments, so the presenter
   * calls wait until fragments have resumed.
   */
  private var pendingAction: Runnable? = null

  private lateinit var firebaseAnalytics: FirebaseAnalytics

  private var locationDialog: Dialog? = null

  @Inject lateinit var presenter: AddressesPresenter


  private var mapLayout: RelativeLayout? = null

  private var markerLayout: LinearLayout? = null

  /**
   * One of "DELIVERY", "OUTLET" or "LOCKER", or "" when the profile's serviceType matches none of
   * them. With "", onResume, onAddressSaved and onAddressPicked load nothing, but the error retry
   * falls back to the delivery call.
   */
  private var addressType = ""

  /**
   * Set when a delivery address is chosen as default, and read by the toast in onAddressRemoved.
   */
  private var addressLabel = ""

  /**
   * Counts clicks for showOfficeDetails: 0 before a click, 1 after the first. The next click opens
   * the popup and resets it to 0.
   */
  private var clickCount = 0


  private lateinit var mButtonMyLocation: ImageButton


  lateinit var deliveryCV: CardView

  lateinit var outletCV: CardView

  lateinit var lockerCV: CardView

  lateinit var deliveryLL: LinearLayout

  lateinit var outletLL: LinearLayout

  lateinit var lockerLL: LinearLayout

  lateinit var deliveryTV: TextView

  lateinit var outletTV: TextView

  lateinit var lockerTV: TextView

  lateinit var deliveryIV: ImageView

  lateinit var outletIV: ImageView

  lateinit var lockerIV: ImageView

  /**
   * Taken from the intent extra. It is separate from MyAccountActivity.profile, which initViews
   * reads.
   */
  private var profile: ProfileResponse? = null
  /**
   * Assigned only inside the Play-services branch of initData. onMapReady reads it, and the map is
   * requested only in that same branch.
   */
  private lateinit var rxPermission: com.tbruyelle.rxpermissions2.RxPermissions
  /**
   * Replaced with a fresh adapter on every result, so listeners must be attached to the new
   * instance each time.
   */
  private var adapter: AddressesAdapter? = null
  /**
   * Assigned in initData only if getSharedPreferences returns non-null. Any read before that
   * assignment throws.
   */
  private lateinit var sharedPref: SharedPreferences

  companion object {
    /**
     * Extra key under which createIntent stores the profile and setupListeners reads it back.
     */
    private const val KEY_BRANCH = "arg_user_profile"
    var selectedLocation: LatLng? = null
    /**
     * Builds the launch intent. The profile must be parcelable, and setupListeners throws if it is
     * missing.
     */
    fun createIntent(context: Context, profileResponse: ProfileResponse) : Intent {
      val intent = Intent(context, AddressesActivity::class.java)
      intent.putExtra(KEY_BRANCH, profileResponse)
      return intent
    }
    var defaultLocation: LatLng = LatLng(-28.0473, 26.2041)
  }

  /**
   * The first tab is picked by substring match on serviceType with priority Delivery, then Pick
   * up, then Locker. A serviceType of "Pick up, Locker" selects the outlet tab. No data is loaded
   * here; onResume loads it for the chosen tab.
   */
  override fun initViews() {
    addNewAddressTV = findViewById(R.id.addNewAddressTV)
    addNewAddressTV.setOnClickListener{
      startActivity(AddNewAddressActivity.createIntent(this))
    }
    mapFragment = supportFragmentManager.findFragmentById(R.id.map) as SupportMapFragment?

    mapLayout = findViewById(R.id.mapRL)
    markerLayout = findViewById(R.id.markerLL)

    addressType = ""

    mButtonMyLocation = findViewById(R.id.imageButtonMyLocation)

    deliveryCV = findViewById(R.id.deliveryCV)
    outletCV = findViewById(R.id.outletCV)
    lockerCV = findViewById(R.id.lockerCV)

    deliveryLL = findViewById(R.id.deliveryLL)
    outletLL = findViewById(R.id.outletLL)
    lockerLL = findViewById(R.id.lockerLL)

    deliveryTV = findViewById(R.id.deliveryTV)
    outletTV = findViewById(R.id.outletTV)
    lockerTV = findViewById(R.id.lockerTV)

    deliveryIV = findViewById(R.id.deliveryIV)
    outletIV = findViewById(R.id.outletIV)
    lockerIV = findViewById(R.id.lockerIV)


    // MyAccountActivity.profile and its serviceType must be non-null, or the !! throws.
    if (MyAccountActivity.profile!!.serviceType!!.contains("Delivery")) {
      setTabSelected(deliveryLL, deliveryIV, deliveryTV)
      setTabUnselected(outletLL, outletIV, outletTV)
      setTabUnselected(lockerLL, lockerIV, lockerTV)

      addNewAddressTV.visibility = View.VISIBLE
      mapLayout!!.visibility = View.GONE

      addressType = "DELIVERY"
    } else if (MyAccountActivity.profile!!.serviceType!!.contains("Pick up")) {

      setTabUnselected(deliveryLL, deliveryIV, deliveryTV)
      setTabSelected(outletLL, outletIV, outletTV)
      setTabUnselected(lockerLL, lockerIV, lockerTV)

      addNewAddressTV.visibility = View.GONE
      mapLayout!!.visibility = View.VISIBLE

      addressType = "OUTLET"

    } else if (MyAccountActivity.profile!!.serviceType!!.contains("Locker")) {

      setTabUnselected(deliveryLL, deliveryIV, deliveryTV)
      setTabUnselected(outletLL, outletIV, outletTV)
      setTabSelected(lockerLL, lockerIV, lockerTV)

      addNewAddressTV.visibility = View.GONE
      mapLayout!!.visibility = View.VISIBLE

      addressType = "LOCKER"

    }

    // Starts with an adapter over two empty arrays, so the list is attached before any result
    // arrives.
    recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
    recyclerView.addItemDecoration(ItemDividerDecoration(this, R.drawable.divider_without_padding_grey,
        R.drawable.bottom_item_shadow, null, null))
    recyclerView.adapter = AddressesAdapter(this, recyclerView, addressType, arrayOf(), arrayOf())

    // A pull to refresh calls presenter.release() and loads nothing itself.
    swipeRefreshLayout.setOnRefreshListener {
      presenter.release()
    }

    // MyAccountActivity.profile and its allowed flags must be non-null here. Delivery and
    // outlet cards are only disabled, while the locker card is removed from the layout entirely.
    deliveryCV.isEnabled = MyAccountActivity.profile!!.deliveryAllowed!!
    outletCV.isEnabled = MyAccountActivity.profile!!.pickupAllowed!!

    if (MyAccountActivity.profile!!.lockersAllowed!!)
      lockerCV.visibility = View.VISIBLE
    else
      lockerCV.visibility = View.GONE

    // Each tab click restyles all three tabs, sets `addressType` and starts the load for that tab.
    // That is the same call onResume and the retry actions make.
    deliveryCV.setOnClickListener {
      setTabSelected(deliveryLL, deliveryIV, deliveryTV)
      setTabUnselected(outletLL, outletIV, outletTV)
      setTabUnselected(lockerLL, lockerIV, lockerTV)

      addNewAddressTV.visibility = View.VISIBLE
      mapLayout!!.visibility = View.GONE

      addressType = "DELIVERY"
      presenter.clearAddresses()
    }

    // The outlet tab calls loadOfficesOutside and the locker tab calls loadOffices, both with the
    // intent profile's countryCode, which must be non-null.
    outletCV.setOnClickListener {
      setTabUnselected(deliveryLL, deliveryIV, deliveryTV)
      setTabSelected(outletLL, outletIV, outletTV)
      setTabUnselected(lockerLL, lockerIV, lockerTV)

      addNewAddressTV.visibility = View.GONE
      mapLayout!!.visibility = View.VISIBLE

      addressType = "OUTLET"
      presenter.loadOfficesOutside(profile!!.countryCode!!)
    }

    lockerCV.setOnClickListener {
      setTabUnselected(deliveryLL, deliveryIV, deliveryTV)
      setTabUnselected(outletLL, outletIV, outletTV)
      setTabSelected(lockerLL, lockerIV, lockerTV)

      addNewAddressTV.visibility = View.GONE
      mapLayout!!.visibility = View.VISIBLE

      addressType = "LOCKER"
      presenter.loadOffices(profile!!.countryCode!!)
    }
  }

  /**
   * Throws if the intent has no ProfileResponse. It builds the Dagger component with a module
   * holding the profile and injects `presenter`, which is unusable before this runs.
   */
  override fun setupListeners() {
    profile = intent?.getParcelableExtra<Parcelable>(KEY_BRANCH) as? ProfileResponse
        ?: throw RuntimeException("Address should be defined. ")
    DaggerAddressesComponent.builder()
        .appComponent(App.getAppComponent())
        .addressesModule(AddressesModule(profile!!))
        .build()
        .inject(this)
  }

  /**
   * Does the map and location setup only when checkPlayServices is true, and reading it may
   * already show the error dialog. Analytics and preferences are set up either way.
   */
  override fun initData(savedInstanceState: Bundle?) {
    if (checkPlayServices) {
      mButtonMyLocation.visibility = View.VISIBLE
      rxPermission = com.tbruyelle.rxpermissions2.RxPermissions(this)

      mapFragment!!.getMapAsync(this)
      // The presenter receives the button's click stream and reacts to it itself.
      val clicks = com.jakewharton.rxbinding2.view.RxView.clicks(mButtonMyLocation)
      presenter.bindMyLocationClicks(clicks)
    }
    firebaseAnalytics = FirebaseAnalytics.getInstance(this)
    val sharedPreference = getSharedPreferences("myAppPreference", Context.MODE_PRIVATE)
    if (sharedPreference != null) {
      sharedPref = sharedPreference
    }
  }

  /**
   * attachView in onStart pairs with detachView in onStop. destroy is called once in onDestroy.
   */
  override fun onStart() {
    super.onStart()
    presenter.attachView(this)
  }

  override fun onStop() {
    presenter.detachView()
    super.onStop()
  }

  override fun onDestroy() {
    presenter.destroy()
    super.onDestroy()
  }

  /**
   * Reloads the current tab each time the screen returns, for example after editing or adding an
   * address.
   */
  override fun onResume() {
    super.onResume()
    firebaseAnalytics.setCurrentScreen(this, "OfficeLocator", AddressesActivity::class.java.simpleName)
    if(addressType.equals("DELIVERY")){
      presenter.clearAddresses()
    }else if(addressType.equals("OUTLET")){
      presenter.loadOfficesOutside(profile!!.countryCode!!)
    }else if(addressType.equals("LOCKER")){
      presenter.loadOffices(profile!!.countryCode!!)
    }
  }

  /**
   * Runs at most one deferred action per resume and clears it, so it never repeats.
   */
  override fun onResumeFragments() {
    super.onResumeFragments()

    pendingAction?.run()
    pendingAction = null
  }

  /**
   * Hands the presenter the map and an RxPermissions request for fine location.
   */
  override fun onMapReady(googleMap: GoogleMap) {
    presenter.bindMap(googleMap, rxPermission.request(Manifest.permission.ACCESS_FINE_LOCATION))
  }

  /**
   * Builds a LatLng from the item's coordinates and lets the presenter move the map there.
   */
  override fun onOfficeSelected(officeClusterItem: OfficeClusterItem) {
    val position = LatLng(officeClusterItem.latitude, officeClusterItem.longitude)
    presenter.moveToOffice(position, officeClusterItem)
  }

  /**
   * Opens the system dialog to change location settings. If the intent cannot be sent, the error
   * is only logged.
   */
  override fun showLocationStatus(status: Status) {
    try {
      // The result arrives in onActivityResult under request code 1001.
      status.startResolutionForResult(this, 1001)
    } catch (e: IntentSender.SendIntentException) {
      Log.e("OfficesLocator", "Error opening settings activity.", e)
    }
  }

  override fun showCannotMakePrimary() {
    showToast("You can't make this address as primary address")
  }

  /**
   * Only request code 1001 is handled. OK defers marking permission granted and detecting the
   * location, while CANCELED defers marking it denied. Other result codes and requests go straight
   * to super.
   */
  override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
    val states: LocationSettingsStates? = data?.let { LocationSettingsStates.fromIntent(it) }
    when (requestCode) {
      1001 -> when (resultCode) {
        Activity.RESULT_OK -> {
          Log.e("OfficesLocator", "User enabled location")
          pendingAction = Runnable {
            presenter.setPermissionGranted(true)
            presenter.detectUserLocation()
          }
        }
        Activity.RESULT_CANCELED -> {
          Log.e("OfficesLocator", "User Cancelled enabling location")
          pendingAction = Runnable {
            presenter.setPermissionGranted(false)
          }
        }
      }
    }

    super.onActivityResult(requestCode, resultCode, data)
  }

  /**
   * A NETWORK or UNEXPECTED ApiException gets a fixed message and returns early. Other
   * ApiException kinds and all other throwables fall through to a snackbar with the throwable's
   * own message. Every snackbar stays up until dismissed, and its retry reloads by `addressType`:
   * LOCKER loads lockers, OUTLET loads outlets, and anything else, including "", makes the
   * delivery call.
   */
  override fun onError(throwable: Throwable) {

    if (throwable is ApiException) {
      when (throwable.kind) {
        ApiException.ErrorType.NETWORK -> {
          val bar = Snackbar.make(findViewById(android.R.id.content),
              R.string.error_no_internet_connection, Snackbar.LENGTH_INDEFINITE)
          bar.setActionTextColor(ContextCompat.getColor(this,
              R.color.red))
          bar.setAction(R.string.action_retry) {
            if(addressType.equals("LOCKER")) {
              presenter.loadOffices(profile!!.countryCode!!)
            } else if(addressType.equals("OUTLET")) {
              presenter.loadOfficesOutside(profile!!.countryCode!!)
            } else {
              presenter.clearAddresses()
            }
          }
          bar.show()
          return
        }
        ApiException.ErrorType.UNEXPECTED -> {
          val snackbar = Snackbar.make(findViewById(android.R.id.content),
              R.string.unexpected_error, Snackbar.LENGTH_INDEFINITE)
          snackbar.setActionTextColor(ContextCompat.getColor(this,
              R.color.red))
          snackbar.setAction(R.string.action_retry) {
            if(addressType.equals("LOCKER")) {
              presenter.loadOffices(profile!!.countryCode!!)
            } else if(addressType.equals("OUTLET")) {
              presenter.loadOfficesOutside(profile!!.countryCode!!)
            } else {
              presenter.clearAddresses()
            }
          }
          snackbar.show()
          return
        }
        else -> {}
      }
    }
    val snackbar = Snackbar.make(findViewById(android.R.id.content),
        throwable.localizedMessage, Snackbar.LENGTH_INDEFINITE)
    snackbar.setActionTextColor(ContextCompat.getColor(this,
        R.color.red))
    snackbar.setAction(R.string.action_retry) {
      if(addressType.equals("LOCKER")) {
        presenter.loadOffices(profile!!.countryCode!!)
      } else if(addressType.equals("OUTLET")) {
        presenter.loadOfficesOutside(profile!!.countryCode!!)
      } else {
        presenter.clearAddresses()
      }
    }
    snackbar.show()
  }

  /**
   * Only the delivery tab uses the status. On the outlet or locker tab, any status just triggers a
   * reload of offices. Loading shows the spinner, and Failure hides it and shows the error or a
   * generic message. Success with items swaps in a new adapter. Success with no items shows a
   * toast and keeps the previous adapter.
   */
  override fun onAddressPicked(addressesStatus: AddressesStatus) {
    if(addressType.equals("DELIVERY")) {
      when (addressesStatus) {
        is AddressesStatus.Loading -> {
          swipeRefreshLayout.isRefreshing = true
        }
        is AddressesStatus.Failure -> {
          swipeRefreshLayout.isRefreshing = false
          showToast(addressesStatus.error.localizedMessage ?: getString(R.string.unexpected_error))
        }
        is AddressesStatus.Success -> {
          swipeRefreshLayout.isRefreshing = false
          if (addressesStatus.items.isNotEmpty()) {
            adapter = AddressesAdapter(this, recyclerView, addressType, addressesStatus.items, arrayOf())
            recyclerView.adapter = adapter
            // The listener is attached to the new adapter right after it is installed. Earlier
            // adapters keep whatever listener they had.
            adapter!!.addressListener = (object:AddressesAdapter.AddressActionListener {
              override fun onDefaultAddressSelected(address: AddressResponse, currentPosition: Int) {
                Log.e("address.id", "" + address.id)
                presenter.setDefaultAddress(address.id, "delivery")
                // A blank alias gets a label from the 1-based position: an unnamed item at
                // position 2 becomes "Address 3".
                if (address.alias == null || address.alias!!.length == 0) {
                  addressLabel = "Address " + (currentPosition + 1)
                } else {
                  addressLabel = "" + address.alias
                }
              }

              override fun onEditAddress(address: AddressResponse) {
                startActivity(AddressActivity.createIntent(this@AddressesActivity, address))
              }

              override fun onDeleteAddress(address: AddressResponse) {
                showDeleteDialog(address)
              }
            }
            )
            adapter!!.notifyDataSetChanged()
          } else {
            val message: String = getString(R.string.you_dont_have_addresses)
            showToast(message)
          }
        }
      }
    } else if(addressType.equals("OUTLET")) {
      presenter.loadOfficesOutside(profile!!.countryCode!!)
    } else if(addressType.equals("LOCKER")) {
      presenter.loadOffices(profile!!.countryCode!!)
    }
  }

  /**
   * Records the delivery choice with the given id and the stored Branch_ID, which is 0 when none
   * is saved. The toast then uses `addressLabel`, which is empty unless an address was picked as
   * default earlier.
   */
  override fun onAddressRemoved(add: Long) {
    saveServiceSelection("Delivery", add, sharedPref.getLong("Branch_ID", 0))
    showToast("${addressLabel} is now set as your delivery address.");
  }

  /**
   * After a save, reloads the current tab. An empty `addressType` reloads nothing.
   */
  override fun onAddressSaved() {
    if(addressType.equals("DELIVERY")) {
      presenter.clearAddresses()
    } else if(addressType.equals("OUTLET")) {
      presenter.loadOfficesOutside(profile!!.countryCode!!)
    } else if(addressType.equals("LOCKER")) {
      presenter.loadOffices(profile!!.countryCode!!)
    }
  }

  /**
   * Builds an adapter over the offices only. The default action uses "pickup" for the presenter
   * and "Pick up" for the saved selection. showOfficeClusters is the same except it uses "locker"
   * and "Locker".
   */
  override fun showOffices(result: Array<OfficeClusterItem>) {
    swipeRefreshLayout.isRefreshing = false
    adapter = AddressesAdapter(this, recyclerView, addressType, arrayOf(), result)
    recyclerView.adapter = adapter
    adapter!!.notifyDataSetChanged()
    adapter!!.officeListener = (object:AddressesAdapter.OfficeActionListener {
      override fun onSetDefault(officeClusterItem: OfficeClusterItem) {
        Log.e("officeClusterItem.id", "" + officeClusterItem.id)
        presenter.setDefaultAddress(officeClusterItem.id, "pickup")
        // Keeps the stored Address_ID (0 if absent) and stores this office's id as the branch.
        saveServiceSelection("Pick up", sharedPref.getLong("Address_ID", 0), officeClusterItem.id)
        showToast("${officeClusterItem.name} is now set as your delivery address");
      }

      override fun onItemClick(officeClusterItem: OfficeClusterItem) {
        presenter.showOfficeDetails(officeClusterItem)
      }

      override fun onViewDetails(officeClusterItem: OfficeClusterItem) {
        startActivity(OfficeDetailsActivity.createIntent(this@AddressesActivity, officeClusterItem))
      }
    }
    )
  }

  /**
   * Locker counterpart of showOffices. The listener is set after notifyDataSetChanged, and it only
   * matters for later clicks.
   */
  override fun showOfficeClusters(result: Array<OfficeClusterItem>) {
    swipeRefreshLayout.isRefreshing = false
    adapter = AddressesAdapter(this, recyclerView, addressType, arrayOf(), result)
    recyclerView.adapter = adapter
    adapter!!.notifyDataSetChanged()
    adapter!!.officeListener = (object:AddressesAdapter.OfficeActionListener {

      override fun onSetDefault(officeClusterItem: OfficeClusterItem) {
        Log.e("officeClusterItem.id", "" + officeClusterItem.id)
        presenter.setDefaultAddress(officeClusterItem.id, "locker")
        saveServiceSelection("Locker", sharedPref.getLong("Address_ID", 0), officeClusterItem.id)
        showToast("${officeClusterItem.name} is now set as your delivery address");
      }

      override fun onItemClick(officeClusterItem: OfficeClusterItem) {
        presenter.showOfficeDetails(officeClusterItem)
      }

      override fun onViewDetails(officeClusterItem: OfficeClusterItem) {
        startActivity(OfficeDetailsActivity.createIntent(this@AddressesActivity, officeClusterItem))
      }
    }
    )
  }

  /**
   * Two calls in a row open the popup. On the first, count 0 highlights the item if asked and
   * moves to 1. On the second, count 1 opens the menu and resets to 0. The counter is not tied to
   * one office, so clicking A then B opens the menu for B. If highlightCount is true on every
   * call, the count resets each time and the menu never opens.
   */
  override fun showOfficeDetails(officeClusterItem: OfficeClusterItem, highlightCount: Boolean, highlightItem: Boolean) {
    Log.e("Clicked", "Clicked")
    if (highlightCount) {
      clickCount = 0
    }
    // A second click on the same marker opens the popup menu.
    if (clickCount == 1) {
      clickCount = 0
      // The popup is anchored to the marker layout, not to a list row.
      val popup = PopupMenu(this, markerLayout, Gravity.CENTER)
      popup.menuInflater.inflate(R.menu.address_outlet_popup_menu, popup.menu)
      popup.setOnMenuItemClickListener { item ->
        when (item.itemId) {
          // Setting the default acts only on the outlet or locker tab. On any other tab the click
          // is still consumed, returning true, and nothing happens.
          R.id.defaultAddress -> {
            if (addressType.equals("OUTLET")) {
              Log.e("officeClusterItem.id", "" + officeClusterItem.id)
              presenter.setDefaultAddress(officeClusterItem.id, "pickup")
              saveServiceSelection("Pick up", sharedPref.getLong("Address_ID", 0), officeClusterItem.id)
              showToast("${officeClusterItem.name} is now set as your delivery address");
            } else if(addressType.equals("LOCKER")) {
              Log.e("officeClusterItem.id", "" + officeClusterItem.id)
              presenter.setDefaultAddress(officeClusterItem.id, "locker")
              saveServiceSelection("Locker", sharedPref.getLong("Address_ID", 0), officeClusterItem.id)
              showToast("${officeClusterItem.name} is now set as your delivery address");
            }
            true
          }
          R.id.viewAddressDetails -> {
            startActivity(OfficeDetailsActivity.createIntent(this@AddressesActivity, officeClusterItem))
            true
          }
          else -> false
        }
      }

      popup.show()
    } else {
      // Highlighting needs `adapter` to be set, which happens once showOffices or
      // showOfficeClusters has run.
      if (highlightItem) {
        adapter!!.highlightOffice(officeClusterItem)
        adapter!!.notifyDataSetChanged()
      }
      clickCount++
    }
  }

  /**
   * The selected tab gets a primary background with a white icon and text. setTabUnselected
   * reverses this with white and dark gray.
   */
  private fun setTabSelected(layout: LinearLayout, icon: ImageView, text: TextView) {
    layout.setBackgroundResource(R.color.primary)
    icon.setColorFilter(getResources().getColor(R.color.white))
    text.setTextColor(getResources().getColor(R.color.white))
  }

  private fun setTabUnselected(layout: LinearLayout, icon: ImageView, text: TextView) {
    layout.setBackgroundResource(R.color.white)
    icon.setColorFilter(getResources().getColor(R.color.dark_gray))
    text.setTextColor(getResources().getColor(R.color.dark_gray))
  }

  /**
   * Asks for confirmation before deleting. An address whose id equals the stored Address_ID (0 if
   * none is stored) is refused with an error dialog. The success toast is shown as soon as
   * deleteAddress is called, without waiting for its result.
   */
  private fun showDeleteDialog(address: AddressResponse) {
    val builder = AlertDialog.Builder(this)
        .setTitle("Delete Address")
        .setMessage("Are you sure want to delete this address?")
        .setCancelable(false)
        .setPositiveButton(R.string.button_ok) { dialog, which ->
          dialog.dismiss()
          if(address.id != sharedPref.getLong("Address_ID", 0)) {
            Log.e("address.id", "" + address.id)
            presenter.deleteAddress(address.id)
            showToast("Address successfully deleted");
          } else {
            showPrimaryAddressError()
          }
        }
        .setNegativeButton(R.string.button_no, CancelDismissListener())

    val dialog = builder.create()
    dialog.show()
  }

  private fun showPrimaryAddressError() {
    val builder = AlertDialog.Builder(this)
        .setTitle(R.string.dialog_error_title)
        .setMessage("Primary address cannot be deleted.")
        .setCancelable(false)
        .setPositiveButton(R.string.button_ok, OkDismissListener())

    val dialog = builder.create()
    dialog.show()
  }

  /**
   * Shared by the "no" button of the delete dialog. It only dismisses.
   */
  private class CancelDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }

  }

  /**
   * Used by the error dialog's OK button. It only dismisses.
   */
  private class OkDismissListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
      dialog.dismiss()
    }
  }
}
