/*
 * Keeps the typed values of the delivery address form and renders them whenever a view attaches.
 * The presenter writes the fields as the text changes and reads them back in saveAddress. It also
 * calls onCountryLoaded, setCountry and setCityItem as values arrive. Those setters update the
 * view at once when one is attached, and otherwise only store the value.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails

import android.util.Log
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import io.reactivex.subjects.BehaviorSubject
import io.reactivex.subjects.Subject
import mvp.ViewBoundPresenter

class DeliveryDetailsViewModel: ViewBoundPresenter<DeliveryDetailsView>() {

    /**
     * Receives true when setCountry gets a non-null country and false for null.
     */
    private var countryAvailable: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    private var cityAvailable: Subject<Boolean> = BehaviorSubject.create<Boolean>()
    private var country: CountryItem? = null
    /**
     * Stays 0 until the presenter calls setAddressId.
     */
    var  addressId: Long = 0
    private var cityItem: CityItem? = null
    private var hasCountry: Boolean = false
    var city: String=""
    var postalCode: String=""
    var state: String=""
    var address: String=""
    var w3Words: String=""
    var alias: String = ""

    private var nextEnabled: Boolean = false

    private fun renderFields() {


        view?.let { view ->

            view.showCity(city)
            view.showPostalCode(postalCode)
            view.showState(state)
            view.showAlias(alias)

            try {

                // When the address contains three spaces in a row, w3Words becomes the text before
                // the first such run; for example, "12 Main St   more" gives "12 Main St".
                if (address.indexOf("   ")!=-1 && address.isNotEmpty()){
                    w3Words = address.substringBefore("   ")
                }

                Log.e("address",""+address)
                Log.e("w3Words",""+w3Words)

                view.showAddressLine(address)
                view.showW3Words(w3Words)


            // Restores the Next state from nextEnabled, which the presenter sets when the address
            // text changes.
            view.setNextButtonState(nextEnabled)

            }catch (ex: NullPointerException){
                ex.printStackTrace()
            }catch ( eg: Exception){
                eg.printStackTrace()
            }

        }
    }

    override fun onViewAttached() {
        renderFields()

    }

    override fun onViewDetached() {
    }

    fun setNextEnabled(isEnabled: Boolean) {
        nextEnabled = isEnabled
        view?.setNextButtonState(isEnabled)
    }

    fun onCountryLoaded(country: CountryItem?) {
        // hasCountry is set to true even for a null country, so the country field is reported
        // valid after any finished load.
        hasCountry = true
        setCountry(country)
        view?.setCountryValid(hasCountry)
        view?.showSelectedCountry(country)
    }

    fun onCountryLoadError(err: Throwable) {
        // Marks the country field valid as onCountryLoaded does, but keeps the stored country as
        // it was.
        hasCountry = true
        view?.setCountryValid(hasCountry)
    }

    fun setCityItem(cityItem: CityItem?) {
        this.cityItem = cityItem
        // A null cityItem emits false here and clears the shown city to empty text.
        cityAvailable.onNext(cityItem != null)

        // Render the city
        view?.let { view ->
            view.showCity(this.cityItem?.name ?: "")
        }
    }

    fun setCountry(country: CountryItem?) {
        this.country = country
        countryAvailable.onNext(country != null)
        view?.showSelectedCountry(country)
    }

}
