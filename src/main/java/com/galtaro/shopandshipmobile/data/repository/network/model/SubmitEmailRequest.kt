/*
 * Carries a required email and country code plus an optional name, mobile phone, device and
 * carrier, each serialized under the key on its annotation. equals, hashCode and toString cover
 * all six fields.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

/**
 * Under Gson's default configuration, null fields are left out of the written JSON rather than
 * sent as null.
 */
class SubmitEmailRequest(
  @SerializedName("email")
  private val email: String,
  @SerializedName("countryCode")
  private val countryCode: String,
  @SerializedName("name")
  private val name: String?,
  @SerializedName("mobilePhone")
  private val mobilePhone: String?,
  @SerializedName("device")
  private val device: String?,
  @SerializedName("carrier")
  private val carrier: String?
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SubmitEmailRequest) return false

    if (email != other.email) return false
    if (countryCode != other.countryCode) return false
    if (name != other.name) return false
    if (mobilePhone != other.mobilePhone) return false
    if (device != other.device) return false
    if (carrier != other.carrier) return false

    return true
  }

  override fun hashCode(): Int {
    var result = email.hashCode()
    result = 31 * result + countryCode.hashCode()
    // Each nullable field adds 0 when null, so a missing name adds nothing to the hash, while
    // equals still tells null apart from any string.
    result = 31 * result + (name?.hashCode() ?: 0)
    result = 31 * result + (mobilePhone?.hashCode() ?: 0)
    result = 31 * result + (device?.hashCode() ?: 0)
    result = 31 * result + (carrier?.hashCode() ?: 0)
    return result
  }

  override fun toString(): String {
    return "SubmitEmailRequest(email=$email, countryCode=$countryCode," +
        " name=$name, mobilePhone=$mobilePhone, device=$device, carrier=$carrier)"
  }
}
