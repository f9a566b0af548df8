/*
 * Display operations for the rate-calculator screen. The presenter hands this view to
 * RateCalculatorViewState on attach, and itself calls only onDeliveryInfoPressed, hideKeyboard and
 * hideLoading.
 */
package com.galtaro.shopandshipmobile.ui.ratecalculator

import com.galtaro.shopandshipmobile.tracking.model.CountryItem
import com.galtaro.shopandshipmobile.tracking.model.ShippingCostCalculationItem
import mvp.BaseView

interface RateCalculatorView : BaseView {
    fun showOriginCountry(originCountry: CountryItem?)
    /**
     * Called on every delivery-info click bound in bindButtonClicks.
     */
    fun onDeliveryInfoPressed()
    fun showError(throwable: Throwable)
    fun showDestinationCountry(destinationCountry: CountryItem?)
    fun clearWeight()
    fun setWeightMeasure(weightMeasure: Int)
    fun showLoading()
    /**
     * Called after each rate request finishes, whether it succeeded or failed.
     */
    fun hideLoading()
    fun setCalculateEnabled(enabled: Boolean)
    fun hideKeyboard()
    fun setInteractionEnabled(enabled: Boolean)
    fun showWeightText(text: String)
    fun showRate(rate: ShippingCostCalculationItem, userType: RateCalculatorViewState.UserType)
    fun setButtonEnabled(enabled: Boolean)
}
