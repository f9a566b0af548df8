/*
 * Holds the signed-in LoginResponse in memory and derives read-only profile values from its
 * fields. All getters yield null or false while no user is set, and the two mutators change the
 * held object in place.
 */
package com.galtaro.shopandshipmobile.session

import com.galtaro.shopandshipmobile.data.repository.network.model.LoginResponse
import com.galtaro.shopandshipmobile.data.repository.network.model.PlanPaymentResponse
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Locale

class SessionHolder {
    /**
     * Tri-state flag with volatile reads; writes are serialized on this holder's monitor.
     */
    @Volatile var refreshRequired: Boolean? = null
        @Synchronized set

    var user: LoginResponse? = null

    val userId: String?
        get() = user?.refreshToken


    val displayName: String?
        get() = if (hasCompleteProfile) "${user?.tokenType} ${user?.accessToken}" else null

    val email: String?
        get() = user?.userId

    val isPendingVerification: Boolean
        get() = user?.active == false

    /**
     * True only when a user is set and all four token and id strings are non-empty; displayName
     * depends on it.
     */
    val hasCompleteProfile: Boolean
        get() = user != null
                && user!!.accessToken.isNotEmpty()
                && user!!.tokenType.isNotEmpty()
                && user!!.refreshToken.isNotEmpty()
                && user!!.userId.isNotEmpty()

    fun applyPaymentResult(subscriptionPlanId: Long, paymentResult: PlanPaymentResponse) {
        // Built per call. A null expiryDate keeps the current expiry, while text this pattern
        // cannot parse clears it to null.
        val formatter = SimpleDateFormat("dd/MM/yyyy HH:mm:ss a", Locale.US)

        user?.subscriptionPlanId = subscriptionPlanId

        if (paymentResult.expiryDate != null) {
            try {
                user?.subscriptionExpiryDate = formatter.parse(paymentResult.expiryDate)
            } catch (e: ParseException) {
                user?.subscriptionExpiryDate = null
            }
        }
    }

    fun updatePhoneNumber(newPhoneNumber: String) {
        user?.mobilePhone = newPhoneNumber
    }
}
