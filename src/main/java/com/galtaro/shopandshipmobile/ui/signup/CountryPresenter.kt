/*
 * Turns country codes pushed through showMessage into a stream of city-list states. Each new code
 * first emits an in-progress state, then fetches cities from the repository on the io scheduler,
 * sorts them by name and emits a success or error state into states. Because the pipeline uses
 * switchMapSingle, a newer code cancels a fetch still running for an older one. After dispose ends
 * the subscription, pushed codes are no longer handled.
 */
package com.galtaro.shopandshipmobile.ui.signup

import com.galtaro.shopandshipmobile.mock.AccountRepository
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.schedulers.AppSchedulers
import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Function
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject

internal class CountryPresenter(
        repository: AccountRepository,
        rxSchedulers: AppSchedulers
) : SignUpListener {

    var countryCode: String = ""
        private set

    /**
     * The BehaviorSubject keeps the latest state for late subscribers and starts as in-progress
     * before any code arrives.
     */
    private val states: Subject<CitiesState> = BehaviorSubject.createDefault(CitiesState.Factory.inProgress())
    private val countryCodes: Subject<String> = BehaviorSubject.create()
    private val disposables = CompositeDisposable()

    init {
        // distinctUntilChanged drops a repeated code, so pushing "US" twice in a row triggers one
        // fetch.
        disposables.add(countryCodes
                .distinctUntilChanged()
                .doOnNext { states.onNext(CitiesState.Factory.inProgress()) }
                .switchMapSingle {
                    repository.getCities(it, countryCode)
                            .toObservable()
                            .switchMap(CityArrayToObservable)
                            .sorted(CityComparator())
                            .toList()
                            .map(CityListToState)
                            .subscribeOn(rxSchedulers.io())
                            .onErrorReturn(ErrorToState)
                }
                .subscribe({
                    states
                            .onNext(it)
                }, {
                    states
                            .onError(it)
                })
        )
    }

    override fun dispose() {

        disposables.dispose()
    }

    override fun showMessage(countryCode: String) {

        countryCodes
                .onNext(countryCode)
    }

    private object ErrorToState : Function<Throwable, CitiesState> {

        override fun apply(it: Throwable): CitiesState {

            return CitiesState.Factory.error(it)
        }
    }

    private object CityListToState : Function<List<CityItem>, CitiesState> {

        override fun apply(it: List<CityItem>): CitiesState {

            return CitiesState.Factory.success(it.toTypedArray())
        }
    }

    private object CityArrayToObservable : Function<Array<CityItem>, Observable<CityItem>> {

        override fun apply(it: Array<CityItem>): Observable<CityItem> {

            return Observable.fromArray(*it)
        }
    }

    private class CityComparator : Comparator<CityItem> {

        override fun compare(o1: CityItem, o2: CityItem) = compareValues(o1.name, o2.name)
    }
}
