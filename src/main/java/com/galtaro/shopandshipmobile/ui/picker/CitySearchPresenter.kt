/*
 * Runs remote city searches for the picker screen within the country code given at construction.
 * Each non-empty query becomes a name or postal-code filter. The filter is fetched from the
 * repository, and the result ends on the view as a city list or an empty state. A counter shared
 * by searchRemote and its callbacks lets only the newest query touch the view or the loading
 * state.
 */
package com.galtaro.shopandshipmobile.ui.picker

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.ListItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.ui.signup.SignUpListener
import mvp.BasePresenter

class CitySearchPresenter(
    private val countryCode: String?,
    private val repository: AccountRepository,
    rxSchedulers: AppSchedulers,
    citiesDataSource: SignUpListener
) : BasePresenter<PickerView>(), PickerPresenter {

    private val listController: ItemPickerPresenter = ItemPickerPresenter(rxSchedulers)
    private var searchFilter: String? = ""
    private var currentQuery: String? = countryCode
    private val schedulers = AppSchedulers()
    /**
     * Id of the newest search; each callback compares its captured id with this value, so replies
     * to superseded queries are dropped.
     */
    private var latestRequest = 0

    fun isDigitsOnly(s: String): Boolean {
        return s.all { it.isDigit() }
    }

    override fun onItemSelected(selectable: ListItem) {
        view?.returnSelection(selectable)
    }

    override fun reload() {
        view?.showEmpty()
    }

    override fun filterLocally(query: String) {
        // no-op
    }

    override fun searchRemote(query: String) {
        if (query.isNotEmpty()) {
            // All-digit queries filter by postal code, anything else by name: "12345" gives
            // postalCode==12345, while "Ber" gives name==Ber.
            searchFilter = if (!isDigitsOnly(query)) {
                "name==$query"
            } else {
                "postalCode==$query"
            }

            val requestId = ++latestRequest
            addDisposable(
                repository.getCities(currentQuery!!, searchFilter!!)
                    .toObservable()
                    .doOnSubscribe { listController.startLoading() }
                    .compose(schedulers.ioToMainObservable())
                    .subscribe(
                        { cities ->
                            if (requestId != latestRequest) return@subscribe
                            listController.stopLoading()
                            if (cities.isNotEmpty()) {
                                view?.showCities(cities.toList())
                            } else {
                                view?.showEmpty()
                            }
                        },
                        {
                            if (requestId != latestRequest) return@subscribe
                            listController.stopLoading()
                            view?.showEmpty()
                        }
                    )
            )
        } else {
            // Clearing the query also bumps the counter, so a search still in flight cannot
            // overwrite the empty state shown here.
            latestRequest++
            listController.stopLoading()
            view?.showEmpty()
        }
    }
}
