/*
 * Holds the new-address form state between view attachments and renders it onto the view. The
 * presenter writes the text fields and selections, then reads them back to build the save request.
 * On attach, every stored field is pushed to the view, with a combined address first split into
 * address and w3Words.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress

import android.util.Log
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import mvp.ViewBoundPresenter

class NewAddressViewModel : ViewBoundPresenter<NewAddressView>() {

    /**
     * Receives true or false each time a city is set; as a BehaviorSubject it keeps the latest
     * value.
     */
    private var cityValidSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>()

    private var countryValidSubject: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    /**
     * False until the first address text change reaches setAddressValid.
     */
    private var addressValid = false
    private var hasError = false
    private var selectedCountry: CountryItem? = null
    var selectedCity: CityItem? = null
        private set
    var selectedId: Long = 0L
        private set

    fun isAddressValid() = addressValid
    var postalCode: String = ""
    var state: String = ""
    var address: String = ""
    var w3Words: String = ""
    var alias: String = ""

    private fun pushStateToView() {
        view?.run {

            showPostalCode(postalCode)
            showAlias(alias)
            showState(state)
            // The text is split only when both three spaces and " - " are present.
            // For example, "Main St - 4   x.y.z" becomes address "Main St" and w3Words
            // "x.y.z". The stored address is overwritten too.
            val firstIndex = address.indexOf("   ")
            val index = address.indexOf(" - ")

            // Split the stored text into the address and its w3words part
            if (firstIndex != -1 && index != -1) {
                w3Words = address.substringAfter("   ")
                // The w3Words part is taken before the address is cut. Cutting first could remove
                // the three-space run and lose that part.
                address=address.substring(0, index)
            }
            Log.e("address", "" + address)
            Log.e("w3Words", "" + w3Words)
            showAddress(address)
            showW3Words(w3Words)

            // Re-applies the button state on every attach, since the view may be new.
            setNextButtonEnabled(addressValid)
        }
    }

    override fun onViewAttached() {
        pushStateToView()
    }

    override fun onViewDetached() {
    }

    /**
     * Stores the flag and updates the button on any attached view.
     */
    fun setAddressValid(addressValid: Boolean) {
        this.addressValid = addressValid
        view?.setNextButtonEnabled(addressValid)
    }

    /**
     * A null city clears the selection and emits false.
     */
    fun setSelectedCity(cityItem: CityItem?) {
        this.selectedCity = cityItem
        cityValidSubject.onNext(cityItem != null)

        view?.showCity(selectedCity)
    }

    fun setCountry(countryItem: CountryItem?) {
        selectedCountry = countryItem
        countryValidSubject.onNext(countryItem != null)
        view?.showCountry(selectedCountry)
    }


    /**
     * A null country sets the error state, and any country clears it. The country is stored and
     * shown through setCountry.
     */
    fun setSelectedCountry(countryItem: CountryItem?) {
        // The error state is set only when no country is given.
        hasError = countryItem == null
        setCountry(countryItem)
        view?.showErrorState(hasError)
        view?.showCountry(countryItem)

    }

    /**
     * Leaves the stored country as it was and only shows the error state.
     */
    fun onCountryError(throwable: Throwable) {
        hasError = true
        view?.showErrorState(hasError)

    }
}
