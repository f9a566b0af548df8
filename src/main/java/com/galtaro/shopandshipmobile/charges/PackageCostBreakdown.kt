package com.galtaro.shopandshipmobile.charges

/**
 * Text fields may be null where the packages carry no such value.
 */
interface PackageCostBreakdown {
  val surcharge: Float
  val cardFee: Float
  val customFee: Float
  val additionalFee: Float

  val baseCost: Float
  val serviceFee: Float
  val totalCost: Float

  val customsLabel: String?
  val description: String?
  val reference: String?
  val title: String?
  val unit: String?
  val currencyCode: String?
  val note: String?
}
