/*
 * Builds the personal sign-up payload from the SignUpPersonal model through create. Gson writes
 * each field under the key on its annotation, such as mobile as mobilePhone and country as
 * countryCode. equals and hashCode cover all six strings, and toString prints every one of them.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.google.gson.annotations.SerializedName

class SignUpPersonalRequest(
  @SerializedName("countryCode")
  private val country: String,
  @SerializedName("firstName")
  private val firstName: String,
  @SerializedName("lastName")
  private val lastName: String,
  @SerializedName("email")
  private val email: String,
  @SerializedName("mobilePhone")
  private val mobile: String,
  @SerializedName("password")
  private val password: String
) {

  companion object {
    /**
     * The countryCode value comes from model.title?.code and becomes an empty string when title or
     * its code is null. The other five values are passed through unchanged, in constructor order.
     */
    fun create(model: SignUpPersonal) = SignUpPersonalRequest(
        model.title?.code ?: "",
        model.firstName,
        model.lastName,
        model.email,
        model.mobile,
        model.password
    )
  }

  override fun equals(other: Any?): Boolean {
    if (this === other) return true
    if (other !is SignUpPersonalRequest) return false

    if (country != other.country) return false
    if (firstName != other.firstName) return false
    if (lastName != other.lastName) return false
    if (email != other.email) return false
    if (mobile != other.mobile) return false
    if (password != other.password) return false

    return true
  }

  override fun hashCode(): Int {
    var result = country.hashCode()
    result = 31 * result + firstName.hashCode()
    result = 31 * result + lastName.hashCode()
    result = 31 * result + email.hashCode()
    result = 31 * result + mobile.hashCode()
    result = 31 * result + password.hashCode()
    return result
  }

  override fun toString(): String {
    return "SignUpPersonalRequest(country=$country, firstName=$firstName," +
        " lastName=$lastName, email=$email, mobile=$mobile, password=$password)"
  }
}
