/*
 * Maps the JSON for a submitted request: id, case reference, subject, description, subcategory
 * name and id, status, created and closed dates, and an optional nested Parameters object. Only id
 * and parameters are public, and equals, hashCode and toString cover all ten fields. Parameters
 * carries an optional shipment number and compares by it alone.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class SubmitRequestResponse(
  @SerializedName("id")
  val id: Long,
  @SerializedName("caseReference")
  private val caseReference: String,
  @SerializedName("subject")
  private val subject: String,
  @SerializedName("description")
  private val description: String,
  @SerializedName("subcategory")
  private val subcategory: String,
  @SerializedName("subcategoryId")
  private val subcategoryId: Long,
  @SerializedName("paymentMethodsHolder")
  private val status: String,
  @SerializedName("createdDate")
  private val createdDate: String,
  @SerializedName("closedDate")
  private val closedDate: String?,
  @SerializedName("parameters")
  val parameters: Parameters?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SubmitRequestResponse) return false

    if (id != other.id) return false
    if (caseReference != other.caseReference) return false
    if (subject != other.subject) return false
    if (description != other.description) return false
    if (subcategory != other.subcategory) return false
    if (subcategoryId != other.subcategoryId) return false
    if (status != other.status) return false
    if (createdDate != other.createdDate) return false
    if (closedDate != other.closedDate) return false
    // This calls Parameters.equals, so two responses whose nested objects hold the same shipment
    // number still match even though the objects are separate instances.
    if (parameters != other.parameters) return false

    return true
  }

  override fun hashCode(): Int {
    var result = id.hashCode()
    result = 31 * result + caseReference.hashCode()
    result = 31 * result + subject.hashCode()
    result = 31 * result + description.hashCode()
    result = 31 * result + subcategory.hashCode()
    result = 31 * result + subcategoryId.hashCode()
    result = 31 * result + status.hashCode()
    result = 31 * result + createdDate.hashCode()
    // closedDate and parameters each add 0 when null, so a request with no closed date hashes
    // without any contribution from that field.
    result = 31 * result + (closedDate?.hashCode() ?: 0)
    result = 31 * result + (parameters?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SubmitRequestResponse(" +
        "id=$id, " +
        "caseReference=$caseReference, " +
        "subject=$subject, " +
        "description=$description, " +
        "subcategory=$subcategory, " +
        "subcategoryId=$subcategoryId, " +
        "status=$status, " +
        "createdDate=$createdDate, " +
        "closedDate=$closedDate, " +
        "parameters=$parameters" +
        ")"
  }

  /**
   * Every parameter has a default, so Kotlin emits a no-argument constructor, and Gson leaves
   * shipmentNumber null when the key is missing. equals and hashCode use only this one field.
   */
  class Parameters(
    @SerializedName("shipmentNumber")
    val shipmentNumber: String? = null
  ) {
    override fun equals(other: Any?): Boolean {
      if (this === other) return true
      if (other !is Parameters) return false

      if (shipmentNumber != other.shipmentNumber) return false

      return true
    }

    override fun hashCode(): Int {
      // A null shipment number hashes to 0 through the elvis operator on the next line.
      var result = shipmentNumber?.hashCode()
      return result ?: 0
    }

    override fun toString(): String {
      return "Parameters(shipmentNumber=$shipmentNumber)"
    }
  }
}
