package com.galtaro.shopandshipmobile.tracking.model

/**
 * Shipping cost estimate with the basic and flex rates of a parcel.
 */
data class ShippingCostCalculationItem(
    val transitDays: Int?,
    val flexCost: Rate?,
    val basicCost: Rate?,
    val hasFreeFlex: Boolean,
) {
    /**
     * An amount together with the currency it is given in.
     */
    data class Rate(
        val value: Float,
        val currency: String,
    )
}
