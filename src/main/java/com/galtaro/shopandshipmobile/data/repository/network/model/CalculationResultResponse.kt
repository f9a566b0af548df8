/*
 * Models a calculation result read from JSON: the echoed origin, destination, weight and unit,
 * plus the services array, which is the only public field. equals, hashCode and toString go
 * through every field and use the array content functions, so services are compared and printed
 * element by element.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class CalculationResultResponse(
  @SerializedName("originCountryCode")
  private val originCountryCode: String,

  @SerializedName("destinationCountryCode")
  private val destinationCountryCode: String,

  @SerializedName("weight")
  private val weight: Float,

  @SerializedName("weightUnit")
  private val weightUnit: String,

  @SerializedName("services")
  val services: Array<CalculationServiceResponse>
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    // Comparing javaClass rejects a null other, because other?.javaClass is then null, and it also
    // rejects an object of any other class.
    if (javaClass != other?.javaClass) return false

    other as CalculationResultResponse

    if (originCountryCode != other.originCountryCode) return false
    if (destinationCountryCode != other.destinationCountryCode) return false
    if (weight != other.weight) return false
    if (weightUnit != other.weightUnit) return false
    // contentEquals checks the lengths, then compares each pair of elements in order with their
    // own equals. Two arrays holding equal services in a different order do not match.
    if (!services.contentEquals(other.services)) return false

    return true
  }

  override fun hashCode(): Int {
    var result = originCountryCode.hashCode()
    result = 31 * result + destinationCountryCode.hashCode()
    result = 31 * result + weight.hashCode()
    result = 31 * result + weightUnit.hashCode()
    result = 31 * result + services.contentHashCode()
    return result
  }

  override fun toString(): String {
    return "CalculationResultResponse(originCountryCode=$originCountryCode," +
        " destinationCountryCode=$destinationCountryCode," +
        " weight=$weight, weightUnit=$weightUnit, services=${services.contentToString()})"
  }
}
