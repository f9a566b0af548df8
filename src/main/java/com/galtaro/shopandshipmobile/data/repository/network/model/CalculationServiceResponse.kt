/*
 * Describes one service in a calculation result: its description, its rates array and optional
 * transit days. It is compared and printed field by field, with the rates array taken element by
 * element.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class CalculationServiceResponse(
  @SerializedName("description")
  val description: String,

  @SerializedName("rates")
  val rates: Array<CalculationRateResponse>,

  @SerializedName("transitDays")
  val transitDays: Int?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as CalculationServiceResponse

    if (description != other.description) return false
    if (!rates.contentEquals(other.rates)) return false
    if (transitDays != other.transitDays) return false

    return true
  }

  override fun hashCode(): Int {
    var result = description.hashCode()
    result = 31 * result + rates.contentHashCode()
    // A null transitDays adds 0, the same as a value of 0, so the two share a hash while equals
    // still tells them apart. A value of 3 days adds 3.
    result = 31 * result + (transitDays ?: 0)
    return result
  }

  override fun toString(): String {
    return "CalculationServiceResponse(description=$description," +
        " rates=${rates.contentToString()}, transitDays=$transitDays)"
  }
}
