/*
 * Declares the calls that the delivery details presenter and its view model make on the screen:
 * opening the country, city and state pickers, filling the address fields, showing or hiding the
 * postal fields and the Next button, and reporting save, default address and not-found results.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.deliverydetails

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import mvp.BaseView

interface DeliveryDetailsView: BaseView {

    fun openCountryPicker(country: CountryItem)

    fun showSelectedCountry(country: CountryItem?)

    fun setCountryValid(valid: Boolean)

    /**
     * The presenter passes CountryItem.code here.
     */
    fun showCountryName(countryName: String)

    fun setNextButtonState(enabled: Boolean)

    fun showAddress(address: AddressResponse)

    fun showAlias(alias: String)

    fun showAddressLine(address: String)

    fun showW3Words(w3Words: String)

    fun showCity(city: String)

    fun showState(state: String)

    fun showPostalCode(state: String)

    fun openCityPicker()

    fun showPostalFields(shown: Boolean)

    fun onAddressSaved()

    fun showSaveError()

    fun openStatePicker(country: CountryItem)

    fun showAddressNotFound()

    fun onDefaultAddressSet(id: Long)

}
