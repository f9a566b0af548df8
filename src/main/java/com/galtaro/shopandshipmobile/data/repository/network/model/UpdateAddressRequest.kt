/*
 * Builds the Gson request body for updating an address, either from plain values or from the
 * sign-up screen models. The AddressFactory companion has two builders. Both fill the fields their
 * callers don't supply with the fixed text "111": apartment, building name, building number and
 * floor. createAddress takes plain values, while createPrimaryAddress reads them from
 * SignUpPersonal and SignUpAddress and always sets primary to true.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.galtaro.shopandshipmobile.ui.signup.SignUpAddress
import com.galtaro.shopandshipmobile.ui.signup.SignUpPersonal
import com.google.gson.annotations.SerializedName

/**
 * Some serialized names differ from the property names: country is sent as "countryCode" and
 * zipCode as "postalCode".
 */
data class UpdateAddressRequest(
        @SerializedName("id") val id: Long,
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
        companion object AddressFactory {
                fun createAddress(id: Long,
                                  alias: String,
                                  countryCode: String,
                                  zipCode: String,
                                  state: String,
                                  city: String,
                                  description: String,
                                  primary: Boolean
                ) : UpdateAddressRequest {
                        // Arguments are positional, so they must follow constructor order.
                        // Latitude and longitude are sent as 0f, and street as an empty string
                        // rather than null.
                        return UpdateAddressRequest(id, alias, "111", "111", "111",
                                city,
                                countryCode,
                                description,
                                "111",
                                0f, 0f,
                                zipCode,
                                primary,
                                state,
                                ""
                        )
                }

                /**
                 * Throws NullPointerException if the city name, landmark, street or building is
                 * null. An empty street or building string becomes null in the request.
                 */
                fun createPrimaryAddress(latitude: Float, longitude: Float, modelPersonal: SignUpPersonal, modelAddress: SignUpAddress): UpdateAddressRequest {
                        // Named arguments keep each value tied to its field even if the
                        // constructor parameters are reordered, which the positional call in
                        // createAddress does not do.
                        return UpdateAddressRequest(
                                id = modelAddress.areaId,
                                alias = "Primary address",
                                apartment = "111",
                                buildingName = "111",
                                buildingNumber = "111",
                                city = modelAddress.city.name!!,
                                country = modelPersonal.title?.code ?: "",
                                description = modelAddress.landmark!!,
                                floor = "111",
                                latitude = latitude,
                                longitude = longitude,
                                zipCode = modelAddress.street!!.ifEmpty { null },
                                primary = true,
                                state = modelAddress.building!!.ifEmpty { null },
                                street = modelAddress.landmark
                        )
                }
        }
}
