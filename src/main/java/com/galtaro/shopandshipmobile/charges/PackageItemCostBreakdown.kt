/*
 * Adapts a PackageItem to PackageCostBreakdown by picking its "CC" and "CUSTOM" charges, which are
 * matched case-insensitively, and summing card detail amounts by service code. Every text field
 * falls back to the package currency.
 */
package com.galtaro.shopandshipmobile.charges

import com.galtaro.shopandshipmobile.tracking.model.PackageChargeItem
import com.galtaro.shopandshipmobile.tracking.model.PackageItem

class PackageItemCostBreakdown(
    packageItem: PackageItem
) : PackageCostBreakdown {

  /**
   * Uses the details of the first "CC" charge, each converted with the package shipment number; an
   * empty array results when there is no such charge or its details are null.
   */
  val cardItems = packageItem.charges.firstOrNull { it.type.equals("CC", true) }
      ?.details
      ?.map { PackageChargeItem.fromResponse(packageItem.shipmentNumber, it) }
      .orEmpty()
      .toTypedArray()

  /**
   * Discount of that same first "CC" charge, or 0f when the charge or its discount is missing.
   */
  val cardRate = packageItem.charges.firstOrNull { it.type.equals("CC", true) }
      ?.discount
      ?: 0f

  val packageType = packageItem.currency

  val customItems = packageItem.charges.firstOrNull { it.type.equals("CUSTOM", true) }
      ?.details
      ?.map { PackageChargeItem.fromResponse(packageItem.shipmentNumber, it) }
      .orEmpty()
      .toTypedArray()

  private val basePrice = packageItem.amountDisplay

  /**
   * Sums card items with service code 10, for example 2.5 and 1.5 give 4.0; with no match the sum
   * is 0f.
   */
  private val surchargeTotal = cardItems
      .filter { it.serviceCode == 10L }
      .map { it.amount }
      .sum()

  /**
   * Same sum for service code 0; both totals read cardItems, so it must be initialised above them.
   */
  private val serviceTotal = cardItems
      .filter { it.serviceCode == 0L }
      .map { it.amount }
      .sum()

  override val surcharge = surchargeTotal

  /**
   * Card fee is the charge's own amount, independent of the detail sums above.
   */
  override val cardFee = packageItem.charges
      .firstOrNull { it.type.equals("CC", true) }
      ?.amount
      ?: 0f

  override val customFee = packageItem.charges
      .firstOrNull { it.type.equals("CUSTOM", true) }
      ?.amount
      ?: 0f

  override val totalCost = packageItem.amountDisplay

  override val additionalFee = 0f

  override val title = packageItem.currency
  override val description = packageItem.currency
  override val reference = packageItem.currency
  override val unit = packageItem.currency
  /**
   * Uses the currency of the "CUSTOM" charge, falling back to the package currency when that
   * charge or its currency is missing.
   */
  override val customsLabel = packageItem.charges.find { it.type.equals("CUSTOM", true) }?.currency ?: packageItem.currency
  override val note = packageItem.currency
  override val currencyCode = packageItem.currency
  override val baseCost = basePrice
  override val serviceFee = serviceTotal
}
