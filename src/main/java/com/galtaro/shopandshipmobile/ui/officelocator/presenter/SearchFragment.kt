/*
 * Shows office-locator search results in a single RecyclerView that switches between a place
 * adapter and an office adapter, according to the mode the presenter sets. Tab selection asks the
 * presenter for a mode. The presenter then drives the screen through showMode, the render and
 * error methods, and onSearchUpdated. A search update schedules a spinner after a short delay, and
 * any render or error cancels it. Injection in attachView needs an OfficeDataSource and must fill
 * presenter before it is used. The presenter is attached in onStart, detached in onStop and
 * destroyed in onDetach.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.presenter

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.galtaro.shopandshipmobile.App
import com.galtaro.shopandshipmobile.location.CountryTimeZones
import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.di.officelocator.OfficeAddressModule
import com.galtaro.shopandshipmobile.di.search.SearchComponentBuilder
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeAdapter
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeDataSource
import com.galtaro.shopandshipmobile.ui.officelocator.PlaceAdapter
import com.galtaro.shopandshipmobile.ui.officelocator.PlaceInfo
import com.galtaro.shopandshipmobile.util.decoration.DividerItemDecoration
import com.google.android.gms.maps.model.LatLng
import com.google.android.material.tabs.TabLayout

import javax.inject.Inject

import mvp.BaseFragment
import mvp.BaseView

import net.galtaro.ags.R

class SearchFragment : BaseFragment(), OfficeLocatorView {
    @Inject lateinit var presenter: OfficeLocatorPresenter
    @Inject lateinit var countriesHolder: CountryTimeZones

    /**
     * Office mode hands the adapter the current location and country names before attaching it, so
     * rows bound afterwards show distance and country name. Place mode shows no divider.
     */
    override fun showMode(searchMode: OfficeLocatorPresenter.ListMode) {
        when(searchMode) {
            OfficeLocatorPresenter.ListMode.OFFICES -> {
                officeAdapter.userLocation = myLocation
                officeAdapter.countries = countriesHolder.countries
                resultsList.adapter = officeAdapter
                // Removing first keeps the divider from being added twice when office mode is
                // shown again.
                resultsList.removeItemDecoration(divider)
                resultsList.addItemDecoration(divider)
                officeAdapter.clickListener = object: OfficeAdapter.OnOfficeClickListener {
                    override fun onOfficeClick(office: OfficeClusterItem) {
                        presenter.selectOffice(office)
                    }
                }
            }
            else -> {
                resultsList.removeItemDecoration(divider)
                resultsList.adapter = placeAdapter
                placeAdapter.clickListener = object: PlaceAdapter.PlaceClickListener {
                    override fun onPlaceClick(place: PlaceInfo) {
                        presenter.selectPlace(place)
                    }
                }
            }
        }
    }

    private var myLocation: LatLng? = null
    private val officeAdapter = OfficeAdapter()
    private val placeAdapter = PlaceAdapter()
    private lateinit var progressBar : ProgressBar
    private lateinit var emptyView : TextView
    private lateinit var emptyQueryView : TextView
    private lateinit var tabLayout: TabLayout
    private lateinit var resultsList: RecyclerView
    private lateinit var divider: DividerItemDecoration

    companion object Factory {
        /**
         * A null location leaves arguments unset, so myLocation stays null and office rows hide
         * their distance.
         */
        fun newInstance(lng : LatLng?) : SearchFragment {
            val fragment = SearchFragment()
            if (lng != null) {
                val args = Bundle()
                args.putParcelable("myLocation", lng)
                fragment.arguments = args
            }
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val view = inflater.inflate(R.layout.fragment_office_locator_search, container, false)
        // Reads the location stored by newInstance under the same key.
        myLocation = arguments?.getParcelable("myLocation")
        progressBar = view.findViewById(R.id.progressSearch)
        emptyView = view.findViewById(R.id.empty)
        emptyQueryView = view.findViewById(R.id.emptyQuery)
        tabLayout = view.findViewById(R.id.tabs)
        // Tab labels come from the same strings the selection listener compares against, so the
        // label decides the mode.
        tabLayout.getTabAt(0)?.setText(resources.getString(R.string.tab_location))
        tabLayout.getTabAt(1)?.setText(resources.getString(R.string.tab_offices))
        tabLayout.addOnTabSelectedListener(object: TabLayout.OnTabSelectedListener {
            override fun onTabReselected(tab: TabLayout.Tab) { }
            override fun onTabSelected(tab: TabLayout.Tab) {
                // Any tab whose text is not the location label selects office mode.
                presenter.setMode(
                        if (tab.text == resources.getString(R.string.tab_location))
                            OfficeLocatorPresenter.ListMode.PLACES
                        else
                            OfficeLocatorPresenter.ListMode.OFFICES)
            }
            override fun onTabUnselected(tab: TabLayout.Tab) { }
        })
        resultsList = view.findViewById(R.id.rvSearchResults)
        // Needs the fragment to be attached to a context, since context!! throws otherwise.
        divider = DividerItemDecoration(context!!,
            R.drawable.divider_without_padding_grey
        )
        resultsList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false)
        return view
    }

    override fun onStart() {
        super.onStart()
        presenter.attachView(this)
    }

    override fun onStop() {
        presenter.detachView()
        super.onStop()
    }

    override fun onDestroyView() {
        // Cancels a pending spinner so it cannot touch views after they are destroyed.
        handler.removeCallbacks(delayedProgressTask)
        super.onDestroyView()
    }

    /**
     * Cancels the delayed spinner first, so results arriving within its delay never blank the
     * list.
     */
    override fun renderPlaces(addresses: List<PlaceInfo>, hasQuery : Boolean) {
        hideLoading()
        if (addresses.isEmpty() && hasQuery) {
            // show "no search results"
            emptyQueryView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else if (addresses.isEmpty()){
            // show "type in search for addresses/offices"
            emptyQueryView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            // show search results
            emptyQueryView.visibility = View.GONE
            emptyView.visibility = View.GONE
        }
        placeAdapter.updatePlaces(addresses)
    }

    /**
     * Same empty-state handling as renderPlaces, applied to the office list.
     */
    override fun renderOffices(offices: List<OfficeClusterItem>, hasQuery : Boolean) {
        hideLoading()
        if (offices.isEmpty() && hasQuery) {
            // show "no search results"
            emptyQueryView.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        } else if (offices.isEmpty()){
            // show "type in search for addresses/offices"
            emptyQueryView.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            // show search results
            emptyQueryView.visibility = View.GONE
            emptyView.visibility = View.GONE
        }
        officeAdapter.updateOffices(offices)
    }

    override fun onDetach() {
        presenter.destroy()
        super.onDetach()
    }

    /**
     * Bound to the looper of the thread that creates the fragment, so the delayed task runs on
     * that thread.
     */
    private val handler = Handler()
    /**
     * Runs only if no result or error arrives within the delay. It shows the spinner and empties
     * both lists so that stale results are not shown under it.
     */
    private val delayedProgressTask = object: Runnable {
        override fun run() {
            progressBar.visibility = View.VISIBLE
            placeAdapter.updatePlaces(emptyList())
            officeAdapter.updateOffices(emptyList())
        }
    }
    override fun onSearchUpdated() {
        // Example: if a search update is followed by results 200 ms later, the task is removed
        // before it fires and no spinner appears. If results come after 300 ms, they replace the
        // emptied list and hide the spinner.
        handler.postDelayed(delayedProgressTask, 300)
        // hide empty views
        emptyQueryView.visibility = View.GONE
        emptyView.visibility = View.GONE
    }

    fun hideLoading() {
        // hide loading tasks
        handler.removeCallbacks(delayedProgressTask)
        progressBar.visibility = View.GONE
    }

    override fun showPlacesError(error: Throwable) {
        hideLoading()
        // Falls back to a generic message when the error has no localized text.
        showToast(error.localizedMessage ?: resources.getString(R.string.unexpected_error))
    }

    override fun showOfficesError(error: Throwable) {
        hideLoading()
        showToast(error.localizedMessage ?: resources.getString(R.string.unexpected_error))
    }

    override fun attachView(view: BaseView) {
        // Dependencies come from the search data of view, so only an OfficeDataSource is accepted;
        // anything else throws.
        if (view !is OfficeDataSource) throw RuntimeException("Fragment should be attached to OfficeDataSource")
        // Injection sets presenter and countriesHolder, which the lifecycle methods and showMode
        // read.
        SearchComponentBuilder.builder()
            .userComponent(App.getAppComponent())
            .officeAddressModule(OfficeAddressModule(view.getSearchData()))
            .build().inject(this)
    }

    override fun detachView() {}

}
