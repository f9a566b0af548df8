/*
 * Holds the Gson request body for adding an address. Each property is written under its
 * SerializedName key, so country goes out as countryCode and zipCode goes out as postalCode.
 * createAddress builds the body from the values a form supplies and fills in the remaining fields
 * itself.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class AddNewAddressRequest(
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
    @SerializedName("street") val street: String?,

    )
{
    companion object {
        /**
         * The caller's isshipping flag becomes primary, and latitude and longitude are always sent
         * as 0.0.
         */
        fun createAddress(
            alias: String,
            countryCode: String,
            state: String,
            city: String,
            postalCode: String,
            description: String,
            isshipping: Boolean,
            servicetype: String,
            userId: Long
        ): AddNewAddressRequest {
            // Fields not collected by the form are filled with fixed placeholder values
            return AddNewAddressRequest(
                alias = alias,
                apartment = "111",
                buildingName = "111",
                buildingNumber = "111",
                city = city,
                country = countryCode,
                description = description,
                floor = "111",
                latitude = 0.0f,
                longitude = 0.0f,
                zipCode = postalCode,
                primary = isshipping,
                state = state,
                street = "",

            )
        }
    }
}
