/*
 * Loads countries from a shipments source and keeps those that pass the picker filter. It hands
 * them to an ItemPickerPresenter, which owns the list, loading and error state for the view. The
 * presenter and that controller are attached and detached together. A load starts on attach only
 * when nothing is loaded or loading. Search text is applied locally through the controller, and
 * remote search does nothing here.
 */
package com.galtaro.shopandshipmobile.ui.picker

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.ListItem
import com.galtaro.shopandshipmobile.shipments.ShipmentsSource
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Function
import mvp.BasePresenter

/**
 * Picker presenter that loads the SNS countries from [ShipmentsSource] and filters
 * them locally according to [filter].
 *
 * [searchRemote] is a no-op; local filtering is handled by [filterLocally]
 * via [ItemPickerPresenter].
 */
class SnsCountryPresenter(
    private val filter: PickerFilter?,
    rxSchedulers: AppSchedulers,
    private val snsCountriesDataSource: ShipmentsSource,
) : BasePresenter<PickerView>(), PickerPresenter {

    private val listController: ItemPickerPresenter = ItemPickerPresenter(rxSchedulers)

    //region Rx functions
    private class FilterCountriesFunction(
        private val filter: PickerFilter?,
    ) : Function<Array<CountryItem>, Single<List<CountryItem>>> {
        override fun apply(countries: Array<CountryItem>): Single<List<CountryItem>> {
            return Single.defer {
                Observable.fromArray(*countries)
                    .filter { country ->
                        val second = filter?.secondFlag
                        // Only a flag's presence counts, not its value: SecondFlagOnly keeps
                        // countries with isMailboxAvailable, and FirstFlagOnly keeps those with
                        // isSNSAvailable. NoFlags or a null filter keeps all of them.
                        if (second != null && !country.isMailboxAvailable) return@filter false
                        val first = filter?.firstFlag
                        if (first != null && !country.isSNSAvailable) return@filter false
                        true
                    }
                    .map<CountryItem> { it }
                    .toList()
            }
        }
    }
    //endregion

    override fun attachView(view: PickerView) {
        super.attachView(view)
        listController.attachView(view)
        // Reattaching a view does not refetch while items exist or a load is running.
        if (listController.items == null && !listController.getIsLoading()) {
            loadCountries(filter)
        }
    }

    override fun onItemSelected(selectable: ListItem) {
        view?.returnSelection(selectable)
    }

    override fun detachView() {
        listController.detachView()
        super.detachView()
    }

    override fun reload() {
        loadCountries(filter)
    }

    override fun filterLocally(query: String) {
        // The controller's filtering subscription is tracked here, so it is disposed with the
        // presenter's other work.
        addDisposable(listController.filterItems(query))
    }

    override fun searchRemote(query: String) {
        // Remote search is not supported for this picker.
    }

    private fun loadCountries(filter: PickerFilter?) {
        // Every array the source emits is filtered and passed to the controller, and errors go to
        // its onError.
        addDisposable(
            snsCountriesDataSource.getShipments()
                .flatMapSingle(FilterCountriesFunction(filter))
                .doOnSubscribe { listController.startLoading() }
                .subscribe(
                    { countries -> listController.onItemsLoaded(countries) },
                    { error -> listController.onError(error) }
                )
        )
    }
}
