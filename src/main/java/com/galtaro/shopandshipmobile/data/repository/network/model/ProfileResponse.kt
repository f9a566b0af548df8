/*
 * Maps a user profile from JSON through Gson and can be passed between Android components through
 * Parcelize. Every property has a default, so a missing key keeps its default value.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import android.annotation.SuppressLint
import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import kotlinx.android.parcel.Parcelize

/**
 * Because every constructor parameter has a default, Kotlin also generates a no-argument
 * constructor. Gson can call it, so keys absent from the JSON keep values such as true for
 * pickupAllowed or 0 for subscriptionPlanId. An explicit JSON null still overwrites a nullable
 * flag with null. identificationDocumentRequired is the only flag declared non-null.
 */
@SuppressLint("ParcelCreator")
@Parcelize
data class ProfileResponse(
    @SerializedName("guid")
    val guid: String? = null,
    @SerializedName("countryCode")
    val countryCode: String? = null,
    @SerializedName("firstName")
    val firstName: String? = null,
    @SerializedName("lastName")
    val lastName: String? = null,
    @SerializedName("email")
    val email: String? = null,
    @SerializedName("mobilePhone")
    val mobilePhone: String? = null,
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("branchId")
    val branchId: Long? = null,
    @SerializedName("addressId")
    val addressId: Long? = null,
    @SerializedName("serviceType")
    val serviceType: String? = null,
    @SerializedName("active")
    val active: Boolean? = false,
    @SerializedName("identificationDocumentRequired")
    val identificationDocumentRequired: Boolean = false,
    @SerializedName("subscriptionPlanId")
    val subscriptionPlanId: Int? = 0,
    @SerializedName("subscriptionExpiryDate")
    val subscriptionExpiryDate: String? = null,
    @SerializedName("confirmedAgreement")
    val confirmedAgreement: Boolean? = false,
    @SerializedName("w3WAddressAvailable")
    val w3WAddressAvailable: Boolean? = true,
    @SerializedName("lockersAllowed")
    val lockersAllowed: Boolean? = false,
    @SerializedName("deliveryAllowed")
    val deliveryAllowed: Boolean? = true,
    @SerializedName("pickupAllowed")
    val pickupAllowed: Boolean? = true
) : Parcelable {
    // The labels differ from the property names in two places: guid is printed as id and active as
    // isActive. Searching logs by property name will miss those two fields.
    override fun toString(): String {
        return "ProfileResponse(id=$guid, countryCode=$countryCode, firstName=$firstName, lastName=$lastName, email=$email, mobilePhone=$mobilePhone, status=$status, branchId=$branchId, addressId=$addressId, serviceType=$serviceType, isActive=$active, identificationDocumentRequired=$identificationDocumentRequired, subscriptionPlanId=$subscriptionPlanId, subscriptionExpiryDate=$subscriptionExpiryDate, confirmedAgreement=$confirmedAgreement, w3WAddressAvailable=$w3WAddressAvailable, lockersAllowed=$lockersAllowed, deliveryAllowed=$deliveryAllowed, pickupAllowed=$pickupAllowed)"
    }

}
