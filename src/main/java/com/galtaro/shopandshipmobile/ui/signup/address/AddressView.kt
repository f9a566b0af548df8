/*
 * Screen contract for the address step: AddressPresenter calls it to show the country, branch and
 * city-detail pickers, toggle loading and the next button, clear errors and submit the form.
 */
package com.galtaro.shopandshipmobile.ui.signup.address

import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import mvp.BaseView

interface AddressView : BaseView {

    fun setLoading(visible: Boolean)

    fun setZipCode(content: String)

    fun setState(countryItem: String)

    fun setAddress(countryItem: String)

    fun setNextEnabled(enabled: Boolean)

    fun showCity(country: CountryItem)

    fun setCityDetails(country: CityItem?)

    fun showBranch(country: CountryItem)

    fun hideCityProgress()

    fun setW3Words(message: String)

    fun setLockerLocation(message: String)

    fun submit()

    fun clearErrors()

    fun hideProgressBar()

    fun showCityDetails(country: CountryItem)
}
