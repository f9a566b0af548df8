/*
 * A monetary value with an optional currency code.
 */
package com.galtaro.shopandshipmobile.charges

interface PriceAmount {
  val currency: String?
  val value: Float
}
