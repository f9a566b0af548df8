/*
 * Drives the office locator list from three data-source streams subscribed in init. Each query
 * triggers a search for the current mode, and incoming office or place results are cached and
 * rendered only when their mode is active. Errors are forwarded to the view. attachView and
 * setMode push the mode and then re-render the cached list, so a view attached late still gets
 * results that were already received.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.presenter

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.ui.officelocator.OfficeSearchData
import com.galtaro.shopandshipmobile.ui.officelocator.PlaceInfo
import mvp.BasePresenter

class OfficeLocatorPresenter(officesDataSource: OfficeSearchData): BasePresenter<OfficeLocatorView>() {

    private val dataSource = officesDataSource
    private var listMode = ListMode.PLACES
    private var query = ""
    private var offices = emptyList<OfficeClusterItem>()
    private var places = emptyList<PlaceInfo>()

    enum class ListMode {
        PLACES,
        OFFICES
    }

    init {
        addDisposable( officesDataSource.querySubject.subscribe {
            // Stored before the search so that the later render sees the new query.
            query = it
            if (getMode() == ListMode.OFFICES) officesDataSource.searchOffices(it)
                else officesDataSource.searchPlaces(it)
            view?.onSearchUpdated()
        } )

        addDisposable( officesDataSource.offices.subscribe({
            offices = it
            if (listMode == ListMode.OFFICES) showOffices()
        },{
            view?.showOfficesError(it)
        }))

        addDisposable( officesDataSource.places.subscribe({
            places = it
            if (listMode == ListMode.PLACES) showPlaces()
        },{
            view?.showPlacesError(it)
        }))
    }

    fun getMode(): ListMode = listMode

    private fun showOffices() {
        // The flag tells the view whether there is a query, not whether the list is empty.
        view?.renderOffices(offices, query.isNotEmpty())
    }

    private fun showPlaces() {
        view?.renderPlaces(places, query.isNotEmpty())
    }

    private fun refreshList() {
        if (listMode == ListMode.OFFICES) showOffices() else showPlaces()
    }

    fun selectOffice(office: OfficeClusterItem) = dataSource.selectOffice(office)


    override fun attachView(view: OfficeLocatorView) {
        super.attachView(view)
        view.showMode(listMode)
        refreshList()
    }

    fun selectPlace(place: PlaceInfo) = dataSource.selectPlace(place)

    /**
     * Only the cached list of the new mode is shown; no new search runs until the next query
     * emission, so that list may come from an earlier query.
     */
    fun setMode(newMode: ListMode) {
        listMode = newMode
        view?.showMode(listMode)
        refreshList()
    }
}
