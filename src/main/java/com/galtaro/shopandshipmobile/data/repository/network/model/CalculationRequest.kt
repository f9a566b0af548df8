/*
 * Holds the origin and destination country codes, the weight and the weight unit, which Gson
 * writes under the keys named on each field. equals and hashCode cover all four fields, and
 * toString prints them.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class CalculationRequest(
  @SerializedName("originCountryCode")
  private val originCountryCode: String,
  @SerializedName("destinationCountryCode")
  private val destinationCountryCode: String,
  @SerializedName("weight")
  private val weight: Float,
  @SerializedName("weightUnit")
  private val weightUnit: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is CalculationRequest) return false

    if (originCountryCode != other.originCountryCode) return false
    if (destinationCountryCode != other.destinationCountryCode) return false
    // Float compareTo treats NaN as equal to itself and puts -0.0 below 0.0. So two NaN weights
    // match, while 0.0 and -0.0 do not, which agrees with weight.hashCode below.
    if (weight.compareTo(other.weight) != 0) return false
    if (weightUnit != other.weightUnit) return false

    return true
  }

  override fun hashCode(): Int {
    var result = originCountryCode.hashCode()
    result = 31 * result + destinationCountryCode.hashCode()
    result = 31 * result + weight.hashCode()
    result = 31 * result + weightUnit.hashCode()
    return result
  }

  override fun toString(): String {
    return "CalculationRequest(" +
        "originCountryCode=$originCountryCode, " +
        "destinationCountryCode=$destinationCountryCode, weight=$weight, weightUnit=$weightUnit)"
  }
}
