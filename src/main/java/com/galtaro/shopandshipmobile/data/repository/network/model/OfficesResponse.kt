/*
 * Wraps the office list under the JSON key result, and the list stays null when that key is
 * absent.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

class OfficesResponse {
  @SerializedName("result")
  val result: List<OfficeResponse>? = null
}
