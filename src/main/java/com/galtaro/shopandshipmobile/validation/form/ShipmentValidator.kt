/*
 * Combines country, weight and weight-unit streams into one Boolean. It is true only when both
 * countries are chosen, the weight text is non-empty, a unit has been emitted and the two
 * countries differ. combineLatest emits nothing until each of its five sources has emitted once.
 * The transformers give the countries and the weight start values, but the unit stream and
 * countriesDiffer have none, so no result appears until a unit is emitted and both country streams
 * have emitted.
 */
package com.galtaro.shopandshipmobile.validation.form

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.util.Optional
import com.galtaro.shopandshipmobile.validation.presentCountryTransformer
import com.galtaro.shopandshipmobile.validation.textTransformer
import com.jakewharton.rxbinding2.widget.TextViewTextChangeEvent
import io.reactivex.Observable
import io.reactivex.functions.BiFunction
import io.reactivex.functions.Function5

class ShipmentValidator {
    fun isFormValid(
        countryFromChangeEvent: Observable<Optional<CountryItem>>,
        countryToChangeEvent: Observable<Optional<CountryItem>>,
        weightChanged: Observable<TextViewTextChangeEvent>,
        weightMeasureChanged: Observable<Int>
    ): Observable<Boolean> =
        Observable.combineLatest(
            countryFromChangeEvent.distinctUntilChanged().compose(presentCountryTransformer()),
            countryToChangeEvent.distinctUntilChanged().compose(presentCountryTransformer()),
            weightChanged.compose(textTransformer()).distinctUntilChanged().map { it.isNotEmpty() },
            // Any chosen weight unit counts as valid
            weightMeasureChanged.distinctUntilChanged().map { true },
            countriesDiffer(countryFromChangeEvent, countryToChangeEvent).distinctUntilChanged(),
            Function5<Boolean, Boolean, Boolean, Boolean, Boolean, Boolean> { countryFrom, countryTo, weight, weightMeasuring, differingCountries ->
                countryFrom && countryTo && weight && weightMeasuring && differingCountries
            }
        )

    // Only two selected, equal countries count as not differing
    fun countriesDiffer(countryFrom: Observable<Optional<CountryItem>>, countryTo: Observable<Optional<CountryItem>>): Observable<Boolean> =
        Observable.combineLatest(countryFrom, countryTo, BiFunction<Optional<CountryItem>, Optional<CountryItem>, Boolean> { from, to ->
            val isDifferent = if (from.isPresent && to.isPresent) (from != to) else true
            // Example: a chosen from country with an empty to country gives true here, and the
            // missing country is caught by the presence sources instead.
            isDifferent
        })

}
