package com.galtaro.shopandshipmobile.tracking.model

import com.galtaro.shopandshipmobile.data.repository.network.model.CalculationResultResponse
import java.util.Locale

/**
 * Builds the cost item from the 'shop and ship parcel' service; returns an empty item
 * when that service is not present.
 */
fun CalculationResultResponse.toItem(): ShippingCostCalculationItem {
    // 1. find the service we care about
    val sap = services.firstOrNull {
        "shop and ship parcel" == it.description.lowercase(Locale.getDefault())
    } ?: return ShippingCostCalculationItem(
        transitDays = 0,
        flexRate = null,
        basicRate = null,
        hasFreeFlex = false,
    )

    // 2. extract the two plan rates (if present)
    val basicRaw = sap.rates.firstOrNull { it.subscriptionPlanId == 1L }
    // Flex is the first rate on any plan other than 1, which can be plan 5.
    val flexRaw  = sap.rates.firstOrNull { it.subscriptionPlanId != 1L }
    // Set by any plan 5 rate, whichever rate was picked as flex.
    val hasFree = sap.rates.any { it.subscriptionPlanId == 5L }
    // 3. build DTO
    val basic = basicRaw?.let { ShippingCostCalculationItem.Rate(it.value, it.currency) }
    val flex  = flexRaw?.let  { ShippingCostCalculationItem.Rate(it.value, it.currency) }

    // Either cost stays null when its rate is missing.
    return ShippingCostCalculationItem(
        transitDays = sap.transitDays,
        flexRate = flex,
        basicRate = basic,
        hasFreeFlex = hasFree,
    )
}
