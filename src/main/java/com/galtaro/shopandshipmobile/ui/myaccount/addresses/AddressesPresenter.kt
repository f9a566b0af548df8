/*
 * Presents the account addresses screen and a Google map of clustered offices. It copies address
 * state from the shared addresses data source into the view, and sends set-default and delete
 * calls through the account repository. bindMap must run first: it stores the map and the
 * permission request, creates the ClusterManager, and then either starts location detection or
 * asks for permission. Until bindMap runs, onOfficesLoaded, centerMapOnSelection and moveToOffice
 * return early. Location results are written to AddressesActivity.defaultLocation and
 * selectedLocation, and reverse geocoding and camera centering read them back; every subscription
 * goes to addDisposable.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses

import android.content.Context
import android.util.Log
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.addresses.AddressesPresenter as AddressesDataSource
import com.galtaro.shopandshipmobile.addresses.AddressesState
import com.galtaro.shopandshipmobile.data.repository.network.model.ProfileResponse
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeClusterRenderer
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import com.google.maps.android.clustering.view.DefaultClusterRenderer
import io.reactivex.Observable
import io.reactivex.ObservableTransformer
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import mvp.BasePresenter
import net.galtaro.ags.R
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider
import java.util.Locale
import java.util.concurrent.TimeUnit

class AddressesPresenter(
    private val context: Context,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers,
    private val addressesDataSource: AddressesDataSource,
    private val profileResponse: ProfileResponse
) : BasePresenter<AddressesView>() {

    /**
     * Stays null until bindMap; isMapReady tests only this field.
     */
    private var googleMap: GoogleMap? = null
    /**
     * Replaced with a new renderer on every offices load, so it is null until the first load and
     * marker lookups return nothing before then.
     */
    private var clusterRenderer: OfficeClusterRenderer? = null
    private var clusterManager: ClusterManager<OfficeClusterItem>? = null
    /**
     * Latest state from the data source, re-sent to the view whenever one attaches.
     */
    private var dataState: AddressesState =
        AddressesState.Loading.LOADING

    /**
     * Values indexed by markerColorIndex and assigned to googleMap.mapType in bindMap; the index
     * stays 0 within this class.
     */
    private val markerColors = arrayOf(
        1,
        4,
        3
    )
    private var markerColorIndex = 0

    private val locationProvider =
        ReactiveLocationProvider(
            context
        )
    /**
     * Marker drawn with the orange icon; selectMarker and clearSelection keep it in step with the
     * icons.
     */
    private var currentMarker: Marker? = null

    private var countryCode: String? = null

    private var offices: List<OfficeClusterItem> = mutableListOf()

    /**
     * Volatile makes writes visible across threads; onPermissionResult and setPermissionGranted
     * both write it.
     */
    @Volatile
    private var permissionGranted: Boolean = false

    private val officesSubject: Subject<List<OfficeClusterItem>> = BehaviorSubject.create()

    /**
     * Kept so that taps on the my-location button can ask for permission again after bindMap.
     */
    private var permissionRequest: Observable<Boolean>? = null

    init {
        // Fails at construction with a NullPointerException when the profile has no country code;
        // the value itself is not kept.
        profileResponse.countryCode!!
        // doOnSubscribe resets the state to Loading before the first emission, and each later
        // state is stored and pushed to the view if one is attached.
        addDisposable(
            addressesDataSource.observeState()
                .doOnNext {
                    dataState = it
                    showSelectedAddress()
                }
                .doOnSubscribe {
                    dataState =
                        AddressesState.Loading.LOADING
                }
                .subscribe()
        )
    }

    override fun attachView(view: AddressesView) {
        super.attachView(view)
        // Re-sends the stored state, so a view that attaches after an emission still shows the
        // current address.
        showSelectedAddress()
    }

    private fun onOfficesLoaded(result: Array<OfficeClusterItem>) {
        // Without a map the whole result is dropped here, including the subject update, though the
        // load methods still pass it to the view.
        if (!isMapReady()) return
        Log.e("result.size", "" + result.size)

        offices = emptyList()
        // Clearing and re-clustering removes the previous load's markers before the new items go
        // in.
        clusterManager!!.clearItems()
        clusterManager!!.cluster()
        offices = result.toList()
        // A BehaviorSubject, so a later subscriber gets this latest list at once.
        officesSubject.onNext(offices)

        clusterManager!!.addItems(offices)
        clusterRenderer = OfficeClusterRenderer(context, googleMap!!, clusterManager!!)
        clusterManager!!.setRenderer(clusterRenderer)

        // Without location permission the first office becomes the selection. centerMapOnSelection
        // then animates to AddressesActivity.defaultLocation, and reloadOffices geocodes that
        // location.
        if (!permissionGranted) {
            if (offices.size > 0) {
                val office = offices[0]
                AddressesActivity.selectedLocation = LatLng(office.latitude, office.longitude)
                centerMapOnSelection()
            }
            reloadOffices()
        }
    }

    private fun reportError(error: Throwable) {
        view?.onError(error)
    }

    private fun requestPermission(permissionRequest: Observable<Boolean>) {
        // Every call adds a new subscription, so repeated taps each handle their own result.
        addDisposable(
            permissionRequest.subscribe { granted -> onPermissionResult(granted) }
        )
    }

    private fun startLocationUpdates() {
        Log.e("receivingLocation", "Start detecting")
        // Continuous high-accuracy updates about every 1000 ms; each one overwrites
        // AddressesActivity.defaultLocation on the observing scheduler.
        val request = LocationRequest.create()
            .apply {
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                setInterval(1000)
            }

        locationProvider.getUpdatedLocation(request)
            .map { value -> LatLng(value.latitude, value.longitude) }
            .compose(rxSchedulers.ioToMainObservable())
            .subscribe(
                { result ->
                    AddressesActivity.defaultLocation = result
                },
                { error ->
                }
            )
            .also(this::addDisposable)
    }

    // Passes on only the first item, from upstream or from the relay
    private fun locationStreamTransformer(): ObservableTransformer<Any, Any> {
        // The relay both emits the first item and stops upstream through takeUntil, and take(1)
        // then ends the merged stream. An error or completion from upstream before any item passes
        // straight through.
        return ObservableTransformer<Any, Any> { upstream ->
            val relay = BehaviorSubject.create<Any>()
            return@ObservableTransformer Observable.merge(
                upstream.doOnNext(relay::onNext).takeUntil(relay),
                relay
            ).take(1)
        }
    }

    private fun showSelectedAddress() {
        view?.onAddressPicked(dataState)
    }

    private fun isMapReady() = googleMap != null

    private fun resolveCountryCode() {
        // Reverse-geocodes defaultLocation in Locale.US and asks for at most one address.
        locationProvider.getReverseGeocodeObservable(
            Locale.US,
            AddressesActivity.defaultLocation.latitude,
            AddressesActivity.defaultLocation.longitude,
            1
        )
            .compose(rxSchedulers.ioToMainObservable())
            .doAfterTerminate {
            }
            .subscribe({

                // An empty result leaves the previous countryCode as it was; a failed lookup goes
                // to the view's onError.
                when {
                    it.size > 0 -> {
                        countryCode = it[0].countryCode
                    }
                }
            }, {
                view?.onError(it)
            })
            .also(this::addDisposable)
    }

    private fun centerMapOnSelection() {
        if (!isMapReady()) return
        val latLng = AddressesActivity.defaultLocation
        // Zoom 7 over the current AddressesActivity.defaultLocation, whichever code set it last.
        googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 7f))
    }

    private fun resetAddressCache() {
        addressesDataSource.load()
    }

    // Error occurred
    fun onAddressNotFound(exception: Throwable) {
        // The exception is ignored; the view only shows its cannot-make-primary message.
        if (view != null) {
            view?.showCannotMakePrimary()
        }
    }

    fun onPermissionResult(granted: Boolean) {
        // Granted or not, the flag is stored; a denial does nothing else.
        permissionGranted = granted

        if (permissionGranted) {
            detectUserLocation()
            if (isMapReady()) {
                googleMap?.isMyLocationEnabled = true
            }

            // One high-accuracy fix with always-show set, used only to build the settings check
            // below.
            val locationRequest = LocationRequest.create()
                .apply {
                    setNumUpdates(1)
                    setFastestInterval(5000)
                    setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                    setInterval(1000)
                }

            val locationSettingsRequest =
                LocationSettingsRequest.Builder()
                    .apply {
                        addLocationRequest(locationRequest)
                        setAlwaysShow(true)
                    }

            val subscription: Disposable = locationProvider.checkLocationSettings(locationSettingsRequest.build())
                .doOnNext { locationSettingsResponse ->
                    val status = locationSettingsResponse.status
                    Log.e("LocationStatus", status.statusMessage ?: "")

                    // Status code 6 is passed to the view as the full status so the view can act
                    // on it; other codes are only logged.
                    if (status.statusCode == 6) {
                        view?.showLocationStatus(locationSettingsResponse.status)
                    }
                }
                .flatMap {
                    // The last known fix is used, with the current defaultLocation as fallback if
                    // none arrives within 5 seconds.
                    locationProvider.lastKnownLocation
                        .map { value -> LatLng(value.latitude, value.longitude) }
                        .timeout(5, TimeUnit.SECONDS, Observable.just(AddressesActivity.defaultLocation))
                }
                .compose(rxSchedulers.ioToMainObservable())
                .subscribe(
                    { result ->
                        Log.e("LocationStatus", result.toString())
                        // This writes selectedLocation, unlike detectUserLocation. An emission
                        // followed by completion runs reloadOffices twice for one settings
                        // response.
                        AddressesActivity.selectedLocation = result
                        reloadOffices()
                    },
                    { error ->
                        Log.e("LocationStatus", error.localizedMessage ?: "Unexpected")
                    },
                    {
                        Log.e("LocationStatus", "OnComplete")
                        reloadOffices()
                    }
                )


            addDisposable(subscription)

        }
    }

    fun bindMap(googleMap: GoogleMap, permissionRequest: Observable<Boolean>) {
        this.googleMap = googleMap
        this.permissionRequest = permissionRequest

        // uiSettings is a platform property, and the safe call only guards the Kotlin nullability
        // of the Java getter.
        googleMap.uiSettings?.apply {
            setZoomControlsEnabled(false)
            setIndoorLevelPickerEnabled(true)
            setScrollGesturesEnabled(true)
            setMyLocationButtonEnabled(true)
            setCompassEnabled(false)
        }

        googleMap.mapType = markerColors[markerColorIndex]

        // The manager must be the camera-idle listener to re-cluster on camera moves, and the
        // marker-click listener so item clicks reach the listener set below.
        clusterManager = ClusterManager(context, googleMap)
        googleMap.setOnCameraIdleListener(clusterManager)
        googleMap.setOnMarkerClickListener(clusterManager)

        try {
            when {
                // detectUserLocation runs when permission is already known; otherwise the outcome
                // arrives later through onPermissionResult.
                permissionGranted -> detectUserLocation()
                else -> requestPermission(permissionRequest)
            }
            clusterManager?.setOnClusterItemClickListener { cluster ->
                when {
                    cluster != null -> {
                        val marker = clusterRenderer?.getMarker(cluster)
                        // The second argument is true when the tapped marker is not already
                        // selected. Before the first offices load the renderer is null, so marker
                        // is null.
                        view?.showOfficeDetails(cluster, marker != currentMarker, true)
                        selectMarker(marker)
                    }
                }
                // Returning true consumes the click, so the map does not apply its own
                // marker-click handling.
                true
            }
        } catch (e: NullPointerException) {
            // Any exception raised while wiring the listeners is printed and swallowed, and
            // bindMap still returns normally.
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun detectUserLocation() {
        // Chain: first live fix or, after 5 s, the current defaultLocation, then the last known
        // fix with the same fallback, then continuous updates started by startLocationUpdates.
        val request = LocationRequest.create()
            .apply {
                setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
                setInterval(1000)
            }

        // Runs after the first location update has arrived or failed
        val onLocationReceived: () -> Unit = {
            locationProvider.lastKnownLocation
                .map { value -> LatLng(value.latitude, value.longitude) }
                .timeout(5, TimeUnit.SECONDS, Observable.just(AddressesActivity.defaultLocation))
                .compose(rxSchedulers.ioToMainObservable())
                .doAfterTerminate {
                    // This runs after success or error alike, so continuous updates start even
                    // when the last-known lookup fails; reloadOffices runs only on completion.
                    Log.e("detectUserLocation", "startReceivingLocationUpdates()")
                    startLocationUpdates()
                }
                .subscribe(
                    { result2 ->
                        Log.e("detectUserLocation", result2.toString())
                        AddressesActivity.defaultLocation = result2
                    },
                    { error: Throwable ->
                        Log.e(
                            "detectUserLocation",
                            error.localizedMessage ?: "Unexpected"
                        )
                    },
                    {
                        Log.e("detectUserLocation", "OnComplete")
                        reloadOffices()
                    }
                )
                .also(this::addDisposable)
        }

        // The transformer works on Any, so the map below casts back to LatLng. A failure still
        // moves on to the last-known step.
        locationProvider.getUpdatedLocation(request)
            .map { value -> LatLng(value.latitude, value.longitude) }
            .timeout(5, TimeUnit.SECONDS, Observable.just(AddressesActivity.defaultLocation))
            .compose(locationStreamTransformer())
            .compose(rxSchedulers.ioToMainObservable())
            .map { it as LatLng }
            .subscribe({ result: LatLng ->
                AddressesActivity.defaultLocation = result
                onLocationReceived()
            }, { error: Throwable ->
                onLocationReceived()
            })
            .also(this::addDisposable)
    }

    fun reloadOffices() {
        // Geocodes and re-centers only; it does not call loadOffices itself.
        resolveCountryCode()
        centerMapOnSelection()
    }

    fun selectMarker(marker: Marker?) {
        try {
            when {
                // A different earlier marker gets its violet icon back through clearSelection;
                // tapping the same marker again just re-applies orange.
                currentMarker != null -> {
                    when (marker) {
                        currentMarker -> {}
                        else -> {
                            clearSelection()
                        }
                    }
                }
            }
            // With a null marker this throws and is caught, so the earlier selection may already
            // be cleared while currentMarker keeps its old value.
            marker!!.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange))
            currentMarker = marker
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun moveToOffice(latLng: LatLng, officeClusterItem: OfficeClusterItem) {
        if (!isMapReady()) return
        try {
            // Zoom 11 over 320 ms, with no callback for when the animation ends.
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(latLng, 11f), 320, null)
            val marker = clusterRenderer?.getMarker(officeClusterItem)
            view?.showOfficeDetails(officeClusterItem, true, false)
            selectMarker(marker)
            // Re-registers the cluster manager as map listener after the camera move.
            googleMap?.setOnCameraIdleListener(clusterManager)
            googleMap?.setOnMarkerClickListener(clusterManager)
        } catch (e: NullPointerException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    fun showOfficeDetails(officeClusterItem: OfficeClusterItem) {
        view?.onOfficeSelected(officeClusterItem)
    }

    fun setDefaultAddress(
        defaultId: Long,
        deliveryOption: String
    ) {
        val subscription = repository
            .setDefaultAddress(defaultId, deliveryOption)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {
            }
            .subscribe(
                {
                    // Every success refreshes the view, and only the exact option "delivery" also
                    // removes the address with that id from it.
                    view?.onAddressSaved()
                    when {
                        deliveryOption == "delivery" -> view?.onAddressRemoved(defaultId)
                    }
                },
                {
                    Log.e("it", "" + it.localizedMessage)
                    Log.e("it", "" + it.message)
                    when {
                        // Matching is on the exact message text; any other error is reported to
                        // the view.
                        it.localizedMessage == "Address is not found." -> onAddressNotFound(it)
                        else -> reportError(it)
                    }
                }
            )

        addDisposable(subscription)
    }

    fun setPermissionGranted(permissionGranted: Boolean) {
        // Only the flag changes; no location work starts, unlike onPermissionResult.
        this.permissionGranted = permissionGranted
    }

    fun bindMyLocationClicks(myLocationClicks: Observable<Any>) {
        val subscription = myLocationClicks
            .subscribe {
                when {
                    // Without permission, a tap asks again if bindMap stored a request and is
                    // ignored otherwise; with permission it recenters.
                    !isPermissionGranted() -> {
                        permissionRequest?.let {
                            requestPermission(it)
                        }
                    }
                    else -> centerMapOnSelection()
                }
            }
        addDisposable(subscription)
    }

    fun release() {
        // Reloads the data source, and its new states come back through the subscription made in
        // init.
        resetAddressCache()
    }

    fun deleteAddress(addressId: Long) {
        val subscription = repository
            .deleteAddress(addressId)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {
            }
            .subscribe(
                { view?.onAddressSaved() },
                { reportError(it) }
            )

        addDisposable(subscription)
    }

    fun clearSelection() {
        currentMarker?.let {
            val clusterRendererBase =
                clusterManager?.renderer as DefaultClusterRenderer<OfficeClusterItem>?
            val clusterItem: OfficeClusterItem? = clusterRendererBase?.getClusterItem(it)
            // The marker is reset to violet only while it still stands for a single office item.
            // currentMarker is cleared either way.
            if (clusterItem != null)
                it.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_violet))
        }
        currentMarker = null
    }

    fun clearAddresses() {
        // Same reload as release; the view gets the result as a new state.
        addressesDataSource.load()
    }

    fun loadOffices(countryCode: String) {
        Log.e("countryCode", "" + countryCode)
        val subscription = repository
            .getLockers(countryCode)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {
            }
            .subscribe(
                {
                    // The lockers go to onOfficesLoaded and then to showOfficeClusters;
                    // showOffices is used only by loadOfficesOutside.
                    onOfficesLoaded(it)
                    view?.showOfficeClusters(it)
                },
                this::reportError
            )
        addDisposable(subscription)
    }

    fun loadOfficesOutside(countryCode: String) {
        Log.e("countryCode", "" + countryCode)
        // Same flow as loadOffices, but with outlets from getOutlets shown through showOffices.
        val subscription = repository.getOutlets(countryCode)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {
            }
            .subscribe(
                {
                    onOfficesLoaded(it)
                    view?.showOffices(it)
                },
                this::reportError
            )
        addDisposable(subscription)
    }

    fun isPermissionGranted(): Boolean {
        return permissionGranted
    }
}
