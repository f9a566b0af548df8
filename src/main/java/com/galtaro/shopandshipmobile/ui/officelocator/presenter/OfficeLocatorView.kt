/*
 * Callbacks the presenter drives: showMode followed by a render on attach and on mode change, a
 * render or an error for each data-source emission, and onSearchUpdated after each query.
 */
package com.galtaro.shopandshipmobile.ui.officelocator.presenter

import com.galtaro.shopandshipmobile.tracking.model.OfficeClusterItem
import com.galtaro.shopandshipmobile.ui.officelocator.PlaceInfo
import mvp.BaseView

interface OfficeLocatorView: BaseView {

    fun renderOffices(offices: List<OfficeClusterItem>, isEmpty: Boolean)

    fun showOfficesError(error: Throwable)

    fun showMode(mode: OfficeLocatorPresenter.ListMode)

    fun renderPlaces(places: List<PlaceInfo>, isEmpty: Boolean)

    fun showPlacesError(error: Throwable)

    fun onSearchUpdated()
}
