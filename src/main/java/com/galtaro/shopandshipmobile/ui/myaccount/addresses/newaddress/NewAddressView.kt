/*
 * Screen contract the presenter and view model call to render the new-address form. It shows field
 * values, country and city, enables the next button, shows progress, reports the save result and
 * opens country selection.
 */
package com.galtaro.shopandshipmobile.ui.myaccount.addresses.newaddress

import com.galtaro.shopandshipmobile.data.repository.network.model.AddressResponse
import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import mvp.BaseView

interface NewAddressView : BaseView {


    fun showAddress(addressValue: String)
    fun showAlias(aliasValue: String)
    fun showW3Words(w3Words: String)
    fun showPostalCode(postalCodeValue: String)
    fun showState(stateValue: String)
    fun showCity(cityItem: CityItem?)
    fun showCountryName(countryValue: String)
    fun showCountry(countryItem: CountryItem?)
    fun openCountrySelection(countryItem: CountryItem?)
    /**
     * Receives the saved address response, whose id the presenter may then set as default.
     */
    fun showSaveSuccess(it: AddressResponse)
    fun showSaveError()
    /**
     * Called with the view model's address-valid flag.
     */
    fun setNextButtonEnabled(enabled: Boolean)
    fun setProgressVisible(visible: Boolean)
    fun onSubmitAction()
    fun clearCityField()
    /**
     * True when no country was found or the country lookup failed.
     */
    fun showErrorState(hasError: Boolean)
    fun showCountryDetails(countryItem: CountryItem?)
    fun showDefaultAddress(alias: String)

}
