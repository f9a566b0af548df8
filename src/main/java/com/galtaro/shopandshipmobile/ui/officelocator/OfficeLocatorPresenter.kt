/*
 * Shows offices on a Google map and serves the search screen. Offices of the detected country are
 * fetched once through the repository, clustered on the map and filtered or sorted for search,
 * while a separate flow tries to get the user's position. Control runs onMapReady,
 * requestPermission, onPermissionResult, the settings check, detectUserLocation,
 * proceedLoadingOffices and loadOffices. A refused permission, a missing view or a failed location
 * lookup each end in proceedLoadingOffices, so offices load with or without a location.
 * loadedOffices, userLocation and lastOfficeQuery are shared by the map and search paths, so a
 * finished load re-runs the last search.
 */
package com.galtaro.shopandshipmobile.ui.officelocator

import android.content.Context
import android.location.Address
import android.util.Log
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.util.distanceInMeters
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationSettingsRequest
import com.google.android.gms.location.LocationSettingsStatusCodes
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.Marker
import com.google.maps.android.clustering.ClusterManager
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit
import mvp.BasePresenter
import net.galtaro.ags.R
import pl.charmas.android.reactivelocation2.ReactiveLocationProvider

/**
 * Presenter of the office map: loads the offices of the current country, puts them on the map as
 * clusters, finds the user's location when allowed, and serves the search fragment as its
 * OfficeSearchData (office search over the loaded offices, place search through the geocoder).
 */
class OfficeLocatorPresenter(
    private val context: Context,
    private val countryDetector: CurrentCountryProvider,
    private val repository: AccountRepository,
    private val rxSchedulers: AppSchedulers
) : BasePresenter<OfficeLocatorView>(), OfficeSearchData {

    /**
     * One provider serves the settings check, the location fixes and the geocoder lookups.
     */
    private val locationProvider = ReactiveLocationProvider(context)

    /**
     * The map objects and permissionRequest stay null until onMapReady, and each use goes through
     * a safe call, so calls made earlier do nothing.
     */
    private var googleMap: GoogleMap? = null
    private var clusterManager: ClusterManager<OfficeClusterItem>? = null
    private var clusterRenderer: OfficeClusterRenderer? = null
    /**
     * Kept so the my-location button can ask for the permission again.
     */
    private var permissionRequest: Observable<Boolean>? = null
    private var permissionGranted = false

    private var loadedOffices: List<OfficeClusterItem> = emptyList()
    /**
     * officesLoaded and loading together stop proceedLoadingOffices from starting a second fetch
     * while one is running or after one succeeded.
     */
    private var officesLoaded = false
    private var loading = false
    private var loadDisposable: Disposable? = null

    /**
     * Null until a fix arrives. While it is null the camera frames the offices and search results
     * keep their list order.
     */
    private var userLocation: LatLng? = null
    private var selectedOffice: OfficeClusterItem? = null
    private var selectedMarker: Marker? = null

    /** Places picked before, newest first; shown for an empty place query. */
    private val recentPlaces = mutableListOf<PlaceInfo>()
    /**
     * Maps the "lat,lng" placeId made in toPlace to its coordinates. Entries are never removed, so
     * a place picked again from the recent list still moves the camera.
     */
    private val knownPlaces: MutableMap<String, LatLng> = ConcurrentHashMap()
    private var placeSearch: Disposable? = null
    private var officeSearch: Disposable? = null
    /**
     * Starts empty, so the first finished load publishes every office.
     */
    private var lastOfficeQuery: String? = ""

    /**
     * The default of "" gives a new subscriber an empty query at once. emitOfficeQuery pushes
     * later queries here.
     */
    override val querySubject: Subject<String> = BehaviorSubject.createDefault("")
    private val officeResults: Subject<List<OfficeClusterItem>> = BehaviorSubject.create()
    private val placeResults: Subject<List<PlaceInfo>> = BehaviorSubject.create()
    override val offices: Observable<List<OfficeClusterItem>> get() = officeResults
    override val places: Observable<List<PlaceInfo>> get() = placeResults

    /**
     * A load can start or end while no view is attached, so search visibility and progress are
     * replayed from the flags here.
     */
    override fun attachView(view: OfficeLocatorView) {
        super.attachView(view)
        view.setSearchVisible(officesLoaded)
        if (loading) view.showProgress() else view.hideProgress()
    }

    /**
     * These three are also registered with addDisposable. They are disposed here explicitly before
     * the base cleanup.
     */
    override fun destroy() {
        placeSearch?.dispose()
        officeSearch?.dispose()
        loadDisposable?.dispose()
        super.destroy()
    }

    /**
     * The map is ready: offices go on it as clusters, and the location permission is asked for.
     */
    fun onMapReady(googleMap: GoogleMap, permissionRequest: Observable<Boolean>) {
        this.googleMap = googleMap
        this.permissionRequest = permissionRequest
        googleMap.uiSettings?.apply {
            isMapToolbarEnabled = false
            isMyLocationButtonEnabled = false
            isZoomControlsEnabled = false
        }
        // The cluster manager becomes the camera-idle and marker-click listener, so it reclusters
        // after each camera move and routes clicks to the two listeners below. Returning true
        // marks a click as handled.
        val manager = ClusterManager<OfficeClusterItem>(context, googleMap)
        val renderer = OfficeClusterRenderer(context, googleMap, manager)
        manager.setRenderer(renderer)
        manager.setOnClusterItemClickListener { office ->
            showOffice(office)
            true
        }
        manager.setOnClusterClickListener { cluster ->
            moveCamera(cluster.position, (googleMap.cameraPosition?.zoom ?: DEFAULT_ZOOM) + 2f)
            true
        }
        googleMap.setOnCameraIdleListener(manager)
        googleMap.setOnMarkerClickListener(manager)
        clusterManager = manager
        clusterRenderer = renderer
        // Offices that finished loading before the map was ready are drawn now.
        showOfficesOnMap()
        requestPermission(permissionRequest)
    }

    private fun requestPermission(permissionRequest: Observable<Boolean>) {
        // An error on the permission stream is handled like a refusal: offices load without a
        // location.
        addDisposable(permissionRequest.subscribe({ granted -> onPermissionResult(granted) },
            { proceedLoadingOffices() }))
    }

    private fun onPermissionResult(granted: Boolean) {
        // Remembered so a later my-location tap knows whether to ask again or to retry detection.
        permissionGranted = granted
        if (!granted) {
            proceedLoadingOffices()
            return
        }
        try {
            // Turning on the my-location layer can throw SecurityException. It is only logged, and
            // the settings check still runs.
            googleMap?.isMyLocationEnabled = true
        } catch (e: SecurityException) {
            Log.e("OfficesLocator", e.toString())
        }
        val settingsRequest = LocationSettingsRequest.Builder()
            .addLocationRequest(locationRequest())
            .setAlwaysShow(true)
            .build()
        // Only the first settings result counts, waited for five seconds. A timeout or error still
        // goes on to detectUserLocation.
        addDisposable(locationProvider.checkLocationSettings(settingsRequest)
            .take(1)
            .timeout(LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .compose(rxSchedulers.ioToMainObservable())
            .subscribe({ result ->
                // Location is off: the view asks the user to turn it on and calls back
                // detectUserLocation or proceedLoadingOffices with the answer.
                if (result.status.statusCode == LocationSettingsStatusCodes.RESOLUTION_REQUIRED) {
                    // Without a view the resolution dialog cannot be shown, so offices load right
                    // away.
                    view?.resolveStatus(result.status) ?: proceedLoadingOffices()
                } else {
                    detectUserLocation()
                }
            }, {
                detectUserLocation()
            }))
    }

    /**
     * Finds where the user is (a fresh fix, else the last known one, each waited for a few
     * seconds), then goes on loading offices.
     */
    fun detectUserLocation() {
        // If no fresh fix arrives within five seconds or the request fails, the last known
        // location is tried, also for five seconds.
        addDisposable(locationProvider.getUpdatedLocation(locationRequest())
            .take(1)
            .timeout(LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS)
            .onErrorResumeNext(locationProvider.lastKnownLocation.take(1)
                .timeout(LOCATION_TIMEOUT_SECONDS, TimeUnit.SECONDS))
            .map { LatLng(it.latitude, it.longitude) }
            .compose(rxSchedulers.ioToMainObservable())
            .subscribe({ location ->
                userLocation = location
            }, {
                // Both sources failed. Offices still load, only without distance sorting.
                Log.e("OfficesLocator", it.localizedMessage ?: "Location unavailable")
                proceedLoadingOffices()
            }, {
                // take(1) completes after one value, so userLocation is already set when
                // proceedLoadingOffices reads it. Empty sources also end here.
                proceedLoadingOffices()
            }))
    }

    /**
     * Loads the offices unless they are loaded or loading; with offices at hand, only moves the
     * map to the user (or to the offices).
     */
    fun proceedLoadingOffices() {
        if (!officesLoaded && !loading) {
            loadOffices()
        } else {
            // Offices are already at hand, e.g. when a fix arrives after the load. The camera is
            // re-aimed and the last search re-run, so results get sorted by the new distance.
            showOfficesOnMap()
            searchOffices(lastOfficeQuery)
        }
    }

    /**
     * Fetches the offices of the country the device is in (all offices when it is unknown).
     */
    fun loadOffices() {
        // A blank code becomes null. US-locale uppercasing keeps the code free of locale-specific
        // letter mappings.
        val countryCode = countryDetector.currentCountry.uppercase(Locale.US).takeIf { it.isNotBlank() }
        // Any earlier load is dropped, so only the newest result is applied.
        loadDisposable?.dispose()
        loadDisposable = repository.getOffices(countryCode)
            .compose(rxSchedulers.ioToMainSingle())
            .doOnSubscribe {
                loading = true
                view?.showProgress()
            }
            .doFinally {
                // doFinally also runs on error and on dispose, so a failed or replaced load never
                // leaves loading stuck at true.
                loading = false
                view?.hideProgress()
            }
            .subscribe({ result ->
                loadedOffices = result.toList()
                // Must be set before showOfficesOnMap, which returns early while it is false.
                officesLoaded = true
                view?.setSearchVisible(true)
                showOfficesOnMap()
                searchOffices(lastOfficeQuery)
            }, { error ->
                view?.showError(error)
            })
        loadDisposable?.let { addDisposable(it) }
    }

    private fun showOfficesOnMap() {
        // Both onMapReady and a finished load call this, so the offices appear after whichever of
        // the two happens last.
        val manager = clusterManager ?: return
        if (!officesLoaded) return
        manager.clearItems()
        manager.addItems(loadedOffices)
        manager.cluster()
        val location = userLocation
        // A known user location wins at zoom 10. A single office is centred instead of fitted.
        // Several offices are fitted with 100 px padding. An empty list leaves the camera alone.
        when {
            location != null -> moveCamera(location, DEFAULT_ZOOM)
            loadedOffices.size == 1 -> moveCamera(loadedOffices[0].position, DEFAULT_ZOOM)
            loadedOffices.isNotEmpty() -> try {
                val bounds = LatLngBounds.builder().apply { loadedOffices.forEach { include(it.position) } }.build()
                // Bounds with padding can throw before the map view has been laid out, so the
                // exception is logged instead of raised.
                googleMap?.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, BOUNDS_PADDING))
            } catch (e: RuntimeException) {
                Log.e("OfficesLocator", e.toString())
            }
        }
    }

    private fun moveCamera(target: LatLng, zoom: Float) {
        try {
            // Camera failures are logged rather than thrown, so callers never have to guard
            // against them.
            googleMap?.animateCamera(CameraUpdateFactory.newLatLngZoom(target, zoom))
        } catch (e: RuntimeException) {
            Log.e("OfficesLocator", e.toString())
        }
    }

    /** The office picked on the map or in the search: its marker turns orange and its details show. */
    private fun showOffice(office: OfficeClusterItem) {
        // The previous marker is reset first, so at most one marker stays orange.
        clearSelectedMarker()
        selectedOffice = office
        try {
            // If the renderer returns no marker, selectedMarker stays null and only the details
            // are shown.
            selectedMarker = clusterRenderer?.getMarker(office)
            selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_orange))
        } catch (e: RuntimeException) {
            Log.e("OfficesLocator", e.toString())
        }
        view?.showOfficeDetails(office, userLocation)
    }

    fun clearSelectedMarker() {
        try {
            // Returns the selected marker to the violet icon and forgets both the marker and the
            // office.
            selectedMarker?.setIcon(BitmapDescriptorFactory.fromResource(R.drawable.ic_marker_violet))
        } catch (e: RuntimeException) {
            Log.e("OfficesLocator", e.toString())
        }
        selectedMarker = null
        selectedOffice = null
    }

    fun focusOnSelectedMarker() {
        // Zooms to street level (15) on the selected office; does nothing when none is selected.
        selectedOffice?.let { moveCamera(it.position, OFFICE_ZOOM) }
    }

    fun setMapBottomPadding(padding: Int) {
        // Only the bottom inset is set; the other sides are reset to zero.
        googleMap?.setPadding(0, 0, 0, padding)
    }

    fun getCurrentLocation(): LatLng? = userLocation

    /**
     * My-location moves the map to the user (asking for the permission again when it was
     * refused); layers switches between the plain and the satellite map.
     */
    fun bindMapClicks(myLocationClicks: Observable<Any>, layerClicks: Observable<Any>) {
        addDisposable(myLocationClicks.subscribe {
            val location = userLocation
            when {
                location != null -> moveCamera(location, DEFAULT_ZOOM)
                // A refused permission is asked for again through the stream from onMapReady. A
                // granted one without a fix retries detection.
                !permissionGranted -> permissionRequest?.let { requestPermission(it) }
                else -> detectUserLocation()
            }
        })
        addDisposable(layerClicks.subscribe {
            googleMap?.let {
                // Toggles between normal and hybrid. Any other map type switches to normal.
                it.mapType = if (it.mapType == GoogleMap.MAP_TYPE_NORMAL) GoogleMap.MAP_TYPE_HYBRID
                else GoogleMap.MAP_TYPE_NORMAL
            }
        })
    }

    fun emitOfficeQuery(query: String) {
        querySubject.onNext(query)
    }

    /**
     * Offices whose name, address, city or type contain the query (all for an empty query),
     * nearest first when the user's location is known. Results come later on the main thread,
     * after the search view has taken the new query.
     */
    override fun searchOffices(query: String?) {
        // Stored before searching, so a later load or fix repeats this query. A null query is kept
        // as null but searched as "".
        lastOfficeQuery = query
        val text = query?.trim()?.lowercase(Locale.getDefault()).orEmpty()
        // The office list and location are captured here, so the background filter works on fixed
        // values even if the fields change meanwhile.
        val offices = loadedOffices
        val location = userLocation
        // Disposing the previous search stops a slower, older result from overwriting a newer one.
        officeSearch?.dispose()
        officeSearch = Observable.fromCallable {
            // The text is trimmed and lowercased, e.g. " Main " matches an office whose address
            // contains "Main St". Null fields never match.
            val found = offices.filter { office ->
                text.isEmpty() || listOf(office.name, office.address, office.cityName, office.typesCombined)
                    .any { it?.lowercase(Locale.getDefault())?.contains(text) == true }
            }
            if (location == null) found else found.sortedBy {
                // Altitude is passed as 0 at both ends, so only the horizontal distance decides
                // the order.
                distanceInMeters(location.latitude, location.longitude, 0.0, it.latitude, it.longitude, 0.0)
            }
        }
            .compose(rxSchedulers.computationToMainObservable())
            .subscribe { officeResults.onNext(it) }
        officeSearch?.let { addDisposable(it) }
    }

    /**
     * Addresses the geocoder finds for the query; an empty query gives the recent places.
     */
    override fun searchPlaces(query: String?) {
        // Only the latest place query may publish results.
        placeSearch?.dispose()
        val text = query?.trim().orEmpty()
        val search: Observable<List<PlaceInfo>> = if (text.isEmpty()) {
            // A copy is emitted, so later changes to recentPlaces do not alter a list already
            // shown.
            Observable.just(recentPlaces.toList())
        } else {
            // Up to MAX_PLACES (5) addresses are asked for. A geocoder failure shows an empty list
            // rather than an error.
            locationProvider.getGeocodeObservable(text, MAX_PLACES)
                .map { addresses -> addresses.mapNotNull { toPlace(it) } }
                .onErrorReturnItem(emptyList())
        }
        placeSearch = search
            .compose(rxSchedulers.ioToMainObservable())
            .subscribe { placeResults.onNext(it) }
        placeSearch?.let { addDisposable(it) }
    }

    private fun toPlace(address: Address): PlaceInfo? {
        // Addresses without coordinates are dropped, since the camera could not move to them.
        if (!address.hasLatitude() || !address.hasLongitude()) return null
        // The address lines are joined, e.g. "1 Main St" and "Springfield" become "1 Main St,
        // Springfield". With no lines, featureName is used, and with no featureName the address is
        // dropped.
        val title = (0..address.maxAddressLineIndex).mapNotNull { address.getAddressLine(it) }
            .joinToString(", ").ifEmpty { address.featureName ?: return null }
        // The id is built from the coordinates, so the same spot found by two searches is one
        // entry in the recent list.
        val placeId = "${address.latitude},${address.longitude}"
        knownPlaces[placeId] = LatLng(address.latitude, address.longitude)
        return PlaceInfo(title, placeId, false)
    }

    override fun selectPlace(addressInfo: PlaceInfo) {
        // Any entry with the same id is removed, then the pick goes to the front marked recent.
        // The list is cut back to five, e.g. picking the third entry moves it to the top.
        recentPlaces.removeAll { it.placeId == addressInfo.placeId }
        recentPlaces.add(0, addressInfo.copy(isRecent = true))
        while (recentPlaces.size > MAX_PLACES) recentPlaces.removeAt(recentPlaces.size - 1)
        view?.collapseSearch()
        // The camera moves only when the coordinates were recorded by toPlace.
        knownPlaces[addressInfo.placeId]?.let { moveCamera(it, PLACE_ZOOM) }
    }

    override fun selectOffice(office: OfficeClusterItem) {
        view?.collapseSearch()
        // The camera moves first and the marker is highlighted afterwards.
        moveCamera(office.position, OFFICE_ZOOM)
        showOffice(office)
    }

    /**
     * Asks for a single high-accuracy update at a one-second interval.
     */
    private fun locationRequest(): LocationRequest = LocationRequest.create()
        .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        .setNumUpdates(1)
        .setInterval(LOCATION_INTERVAL_MILLIS)

    companion object {
        private const val DEFAULT_ZOOM = 10f
        private const val OFFICE_ZOOM = 15f
        private const val PLACE_ZOOM = 13f
        private const val BOUNDS_PADDING = 100
        // Caps both the geocoder results and the length of the recent-places list.
        private const val MAX_PLACES = 5
        private const val LOCATION_TIMEOUT_SECONDS = 5L
        private const val LOCATION_INTERVAL_MILLIS = 1000L
    }
}
