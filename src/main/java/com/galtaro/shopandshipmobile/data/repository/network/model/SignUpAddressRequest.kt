/*
 * Sends the address a new member enters during sign-up to the server as JSON. create() builds the
 * primary address through UpdateAddressRequest.createPrimaryAddress and copies its fields into
 * this class. Gson then writes them under the @SerializedName keys, so the property country goes
 * out as countryCode and zipCode as postalCode.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.galtaro.shopandshipmobile.ui.signup.SignUpAddress
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.google.gson.annotations.SerializedName

/**
 * Body of the sign-up step that creates the primary address. Same keys as UpdateAddressRequest,
 * without the id: the server assigns it.
 */
data class SignUpAddressRequest(
    @SerializedName("alias") val alias: String,
    @SerializedName("apartment") val apartment: String?,
    @SerializedName("buildingName") val buildingName: String,
    @SerializedName("buildingNumber") val buildingNumber: String,
    @SerializedName("city") val city: String,
    @SerializedName("countryCode") val country: String,
    @SerializedName("description") val description: String,
    @SerializedName("floor") val floor: String?,
    @SerializedName("latitude") val latitude: Float?,
    @SerializedName("longitude") val longitude: Float?,
    @SerializedName("postalCode") val zipCode: String?,
    @SerializedName("primary") val primary: Boolean,
    @SerializedName("state") val state: String?,
    @SerializedName("street") val street: String?
) {
    companion object {
        /** The fields of UpdateAddressRequest.createPrimaryAddress, without the id. */
        fun create(latitude: Float, longitude: Float, modelPersonal: SignUpPersonal, modelAddress: SignUpAddress): SignUpAddressRequest {
            // Reuses the update path so that both requests fill their shared fields the same way.
            // Only the id is dropped.
            val a = UpdateAddressRequest.createPrimaryAddress(latitude, longitude, modelPersonal, modelAddress)
            // The arguments are positional, and many of them share a type (String, or String? for
            // apartment, floor, zipCode, state and street). If the constructor parameters are
            // reordered without updating this call, it still compiles but puts values in the wrong
            // fields.
            return SignUpAddressRequest(a.alias, a.apartment, a.buildingName, a.buildingNumber, a.city, a.country,
                a.description, a.floor, a.latitude, a.longitude, a.zipCode, a.primary, a.state, a.street)
        }
    }
}
