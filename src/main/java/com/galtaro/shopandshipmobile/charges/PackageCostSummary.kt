/*
 * Builds three ChargeItem values from a PackageCostBreakdown, pairing amounts with labels: base
 * cost with title, card fee with unit, and custom fee with customs label. The init blocks only
 * read properties and keep no result.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.ui.payment.ChargeItem

/**
 * All three items are computed once at construction, so later changes to the breakdown are not
 * reflected.
 */
class PackageCostSummary(packageCostBreakdown: PackageCostBreakdown) {

  val baseAmount = ChargeItem(
      packageCostBreakdown.baseCost,
      packageCostBreakdown.title
  )

  init {
    packageCostBreakdown.surcharge
    packageCostBreakdown.description
  }

  val surchargeAmount = ChargeItem(
      packageCostBreakdown.cardFee,
      packageCostBreakdown.unit
  )

  init {
    packageCostBreakdown.serviceFee
    packageCostBreakdown.reference
  }

  val totalAmount = ChargeItem(
      packageCostBreakdown.customFee,
      packageCostBreakdown.customsLabel
  )

  init {
    packageCostBreakdown.totalCost
    packageCostBreakdown.note
    packageCostBreakdown.additionalFee
    packageCostBreakdown.currencyCode
  }
}
