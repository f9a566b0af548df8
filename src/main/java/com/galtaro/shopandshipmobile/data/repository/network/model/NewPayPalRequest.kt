/*
 * Carries a payer id and a token, which Gson writes under the keys payerId and token. Two requests
 * are equal only when both strings match, and the hash combines both.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class NewPayPalRequest(
  @SerializedName("payerId")
  private val payerId: String,
  @SerializedName("token")
  private val token: String
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is NewPayPalRequest) return false
    if (payerId != other.payerId) return false
    return token == other.token
  }

  override fun hashCode(): Int {
    var result = payerId.hashCode()
    result = 31 * result + token.hashCode()
    return result
  }

  override fun toString(): String {
    return "NewPayPalRequest(payerId=$payerId, token=$token)"
  }
}
