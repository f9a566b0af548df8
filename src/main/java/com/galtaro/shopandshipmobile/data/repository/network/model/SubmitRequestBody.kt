/*
 * Forms the body for submitting a request: a subject, a description, a subcategory id and an
 * optional string map of parameters, each written under its annotated key. All four fields are
 * used in equals and hashCode.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class SubmitRequestBody(
  @SerializedName("subject")
  private val subject: String,
  @SerializedName("description")
  private val description: String,
  @SerializedName("subcategoryId")
  private val subcategoryId: Long,
  @SerializedName("parameters")
  private val parameters: Map<String, String>?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SubmitRequestBody) return false

    if (subject != other.subject) return false
    if (description != other.description) return false
    if (subcategoryId != other.subcategoryId) return false
    if (parameters != other.parameters) return false

    return true
  }

  override fun hashCode(): Int {
    var result = subject.hashCode()
    result = 31 * result + description.hashCode()
    result = 31 * result + subcategoryId.hashCode()
    // Map equality compares entries regardless of order. An empty map hashes to 0 just like a null
    // one, but equals keeps them apart because null differs from an empty map.
    result = 31 * result + (parameters?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SubmitRequestRequest(subject=$subject, description=$description," +
        " subcategoryId=$subcategoryId, parameters=$parameters)"
  }
}
