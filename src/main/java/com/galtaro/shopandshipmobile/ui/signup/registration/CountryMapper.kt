package com.galtaro.shopandshipmobile.ui.signup.registration

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.location.CurrentCountryProvider
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.functions.Predicate
import java.util.Locale

class CountryMapper(
    private val personal: SignUpPersonal?,
    private val countryDetector: CurrentCountryProvider
) {
    // Keeps the country already chosen in the personal step, otherwise the one detected for the device
    fun filterCountries(countries: Array<CountryItem>): Single<List<CountryItem>> {
        // The code comes from the title of the personal step. When that is missing, the device's
        // detected country is used instead.
        val code = personal?.title?.code
        return if (code != null) {
            Observable.fromArray(*countries)
                    .filter(NameMatchFilter(code))
                    .toList()
        } else {
            Observable.fromArray(*countries)
                    .filter(object : Predicate<CountryItem> {
                        override fun test(t: CountryItem): Boolean {
                            // If the detector finds no country nothing matches and the list is empty.
                            // A country with a null code throws.
                            return t.code!!.lowercase(Locale.getDefault()) == countryDetector.currentCountry.lowercase(Locale.getDefault())
                        }
                    })
                    .toList()
        }
    }
}
