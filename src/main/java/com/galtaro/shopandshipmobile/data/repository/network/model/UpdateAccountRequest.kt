/*
 * Request body that updates the account identified by guid with email, phone, name, country,
 * branch and service type. The BranchID and ServiceType keys are capitalised, and
 * confirmedAgreement is nullable but defaults to false when the caller leaves it out.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class UpdateAccountRequest(
    @SerializedName("guid") private val guid: String,
    @SerializedName("email") private val email: String,
    @SerializedName("mobilePhone") private val mobilePhone: String,
    @SerializedName("firstName") private val firstName: String,
    @SerializedName("lastName") private val lastName: String,
    @SerializedName("countryCode") private val countryCode: String,
    @SerializedName("confirmedAgreement") private val confirmedAgreement: Boolean? = false,
    @SerializedName("BranchID") private val branchId: Long,
    @SerializedName("ServiceType") private val serviceType: String
)
