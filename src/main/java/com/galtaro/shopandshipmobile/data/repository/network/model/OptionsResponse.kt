/*
 * Holds the auto-renew and auto-pay flags read from JSON. Both parameters have defaults, so Kotlin
 * emits a no-argument constructor, and a flag missing from the payload stays false.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class OptionsResponse(
  @SerializedName("autoRenewEnabled")
  val autoRenewEnabled: Boolean = false,
  @SerializedName("autoPayEnabled")
  val autoPayEnabled: Boolean = false,
) {
  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is OptionsResponse) return false

    if (autoRenewEnabled != other.autoRenewEnabled) return false
    if (autoPayEnabled != other.autoPayEnabled) return false

    return true
  }

  override fun hashCode(): Int {
    // Each flag maps to 1 or 0, so the four combinations hash to 0, 1, 31 and 32.
    var result = if (autoRenewEnabled) 1 else 0
    result = 31 * result + (if (autoPayEnabled) 1 else 0)
    return result
  }

  override fun toString(): String {
    return "OptionsResponse(autoRenewEnabled=$autoRenewEnabled, autoPayEnabled=$autoPayEnabled)"
  }
}
