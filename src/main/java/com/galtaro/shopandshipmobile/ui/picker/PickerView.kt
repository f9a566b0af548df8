package com.galtaro.shopandshipmobile.ui.picker

import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.ListItem
import mvp.BaseView

/**
 * Unified view contract for the picker screen.
 *
 * The picker renders lists of [ListItem]s or [CityItem]s; the variant-specific
 * behavior lives in the wired [PickerPresenter] implementation.
 */
interface PickerView : BaseView {

    fun showSelectables(items: List<ListItem>)

    fun showCities(cities: List<CityItem>)

    override fun showProgress()

    override fun hideProgress()

    /**
     * CitySearchPresenter calls this for empty results, failures, empty queries and reload.
     */
    fun showEmpty()

    fun showContent()

    /**
     * Both presenters call this directly from onItemSelected.
     */
    fun returnSelection(selectable: ListItem)

    fun clearSelection()

    fun showMessage(message: String)

    fun setLoading(loading: Boolean)

    fun showLoading()

    fun showServerError()
}
