package com.galtaro.shopandshipmobile.tracking.model

/**
 * Shipping cost estimate with the basic and flex rates of a parcel.
 */
data class ShippingCostCalculationItem(
    val transitDays: Int?,
    val flexRate: Rate?,
    val basicRate: Rate?,
    val hasFreeFlex: Boolean,
) {
    /**
     * An amount together with the currency it is given in.
     */
    data class Rate(
        val amount: Float,
        val currency: String,
    )
}
