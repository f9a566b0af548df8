package com.galtaro.shopandshipmobile.ui.signup.address

import com.galtaro.shopandshipmobile.tracking.model.CityItem
import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import mvp.BaseView

/**
 * The presenter calls this through a nullable reference, so no call reaches it while it is
 * detached.
 */
interface AddressView : BaseView {

    fun setLoading(visible: Boolean)

    fun setPostalCode(content: String)

    fun setState(countryItem: String)

    fun setAddress(countryItem: String)

    fun setSubmitEnabled(enabled: Boolean)

    fun showCity(country: CountryItem)

    fun showSelectedCity(country: CityItem)

    fun showBranch(country: CountryItem)

    fun showPostalCodeError()

    fun showStateError(message: String)

    fun showAddressError(message: String)

    /**
     * Triggered from the address field's editor action, and only when the form is valid.
     */
    fun submit()

    fun clearErrors()

    fun showBranchError()

    fun showCityDetails(country: CountryItem)
}
