/*
 * Loads the repository's country items once, at construction, and caches the result in a
 * BehaviorSubject so every subscriber, early or late, receives the latest array. The load flattens
 * each emitted array into single items, sorts them by name, collects them into one list and
 * converts it back to an array.
 */
package com.galtaro.shopandshipmobile.shipments

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import io.reactivex.Observable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

class ShipmentsSourceImpl(private val repository: AccountRepository,
                          private val rxSchedulers: AppSchedulers) : ShipmentsSource {
    private val shipments = BehaviorSubject.create<Array<CountryItem>>()

    /**
     * A repository error is passed to the subject and terminates it, while an empty array still
     * yields one empty array. Example: names Peru and Chile come out as Chile, Peru.
     */
    init {
        repository.getCountries()
                .toObservable()
                .flatMap(ShipmentArrayFlattener)
                .sorted(ShipmentDateComparator())
                .toList()
                .map(ShipmentListToArray)
                .toObservable()
                .compose(rxSchedulers.ioToMainObservable())
                .subscribe({ shipments.onNext(it) } ) { shipments.onError(it) }
    }

    override fun getShipments(): Subject<Array<CountryItem>> {
        return shipments
    }

    private class ShipmentDateComparator : Comparator<CountryItem> {
        override fun compare(rhs: CountryItem, lhs: CountryItem): Int =
                compareValues(rhs.name, lhs.name)
    }

    private object ShipmentListToArray : Function<MutableList<CountryItem>, Array<CountryItem>> {
        override fun apply(shipments: MutableList<CountryItem>): Array<CountryItem> =
                shipments.toTypedArray()
    }

    private object ShipmentArrayFlattener : Function<Array<CountryItem>, Observable<CountryItem>> {
        override fun apply(shipments: Array<CountryItem>): Observable<CountryItem> =
                Observable.fromArray(*shipments)
    }
}
