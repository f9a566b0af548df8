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
        /**
         * Fills the form fields the way UpdateAddressRequest.createPrimaryAddress does: city name
         * from the picked city, country from the personal step, street and building as postal
         * code and state, landmark as description and street.
         */
        fun create(latitude: Float, longitude: Float, modelPersonal: SignUpPersonal, modelAddress: SignUpAddress): SignUpAddressRequest {
            return SignUpAddressRequest(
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
