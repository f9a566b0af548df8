package com.galtaro.shopandshipmobile.ui.picker

import com.galtaro.shopandshipmobile.tracking.model.ListItem
import mvp.Presenter

/**
 * Unified presenter interface for the picker screen.
 *
 * Implemented by [SnsCountryPresenter] and [CitySearchPresenter].
 */
interface PickerPresenter : Presenter<PickerView> {

    /** Called with the item the user selected. */
    fun onItemSelected(selectable: ListItem)

    /** Reloads the current list from the source. */
    fun reload()

    /** Filters the currently loaded items locally (e.g. SnsCountryPresenter). */
    fun filterLocally(query: String)

    /** Searches the remote source (e.g. CitySearchPresenter). */
    fun searchRemote(query: String)
}
