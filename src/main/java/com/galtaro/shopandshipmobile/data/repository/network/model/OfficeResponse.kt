/*
 * Maps one office record from JSON: id, name, types, company fields, coordinates, timezone,
 * address parts, contact numbers, working times and location names. Identity rests on id alone, so
 * equals and hashCode ignore every other field, while toString prints them all.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class OfficeResponse(
  @SerializedName("id")
  val id: Long,

  @SerializedName("name")
  val name: String?,

  @SerializedName("types")
  val types: Array<String>,

  @SerializedName("companyTypeName")
  val companyTypeName: String?,

  @SerializedName("companyCode")
  val companyCode: String?,

  @SerializedName("geoLongitude")
  val geoLongitude: Double,

  @SerializedName("geoLatitude")
  val geoLatitude: Double,

  @SerializedName("timezone")
  val timezone: Double,

  @SerializedName("address")
  val address: String?,

  @SerializedName("buildingNumber")
  val buildingNumber: String?,

  @SerializedName("telephone")
  val telephone: String?,

  @SerializedName("fax")
  val fax: String?,

  @SerializedName("workingHours")
  val workingHours: String?,

  @SerializedName("workingDays")
  val workingDays: String?,

  @SerializedName("workingExceptionDays")
  val workingExceptionDays: String?,

  @SerializedName("stateName")
  val stateName: String?,

  @SerializedName("postCode")
  val postCode: String?,

  @SerializedName("countryCode")
  val countryCode: String?,

  @SerializedName("cityName")
  val cityName: String?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (javaClass != other?.javaClass) return false

    other as OfficeResponse

    // Two records with the same id compare equal even when the name, coordinates or any other
    // field differ. A HashSet of these objects therefore holds only one office per id.
    if (id != other.id) return false

    return true
  }

  override fun hashCode(): Int {
    // Long.hashCode folds the high and low 32 bits together with xor, which keeps the hash
    // consistent with the id-only equals.
    return id.hashCode()
  }

  override fun toString(): String {
    // The labels longitude, latitude and timeZone differ from the JSON keys geoLongitude,
    // geoLatitude and timezone, so logged text does not match the payload keys.
    return "OfficeResponse(" +
        "id=$id, " +
        "name=$name, types=${types.contentToString()}, " +
        "companyTypeName=$companyTypeName, " +
        "companyCode=$companyCode, " +
        "longitude=$geoLongitude, " +
        "latitude=$geoLatitude, timeZone=$timezone, " +
        "address=$address, " +
        "buildingNumber=$buildingNumber, " +
        "telephone=$telephone, " +
        "fax=$fax, " +
        "workingHours=$workingHours, " +
        "workingDays=$workingDays, " +
        "workingExceptionDays=$workingExceptionDays, " +
        "stateName=$stateName, " +
        "postCode=$postCode, " +
        "countryCode=$countryCode, " +
        "cityName=$cityName" +
        ")"
  }
}
