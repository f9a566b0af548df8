/*
 * Payment settings from the server: flags for auto-pay availability, mandatory auto-pay and
 * mandatory saving, plus the list of payment options. Each constructor parameter has a default
 * (false or an empty array). equals and hashCode are written by hand so the options array compares
 * by contents.
 */
package com.galtaro.shopandshipmobile.data.repository.network.model

import com.google.gson.annotations.SerializedName

data class PaymentOptionsResponse(
    @SerializedName("autoPayAvailable") val autoPayAvailable: Boolean = false,
    @SerializedName("autoPayMandatory") val autoPayMandatory: Boolean = false,
    @SerializedName("paymentMethodSaveMandatory") val paymentMethodSaveMandatory: Boolean = false,
    @SerializedName("paymentOptions") val paymentMethods: Array<PaymentOptionResponse> = arrayOf()
) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as PaymentOptionsResponse

        if (autoPayAvailable != other.autoPayAvailable) return false
        if (autoPayMandatory != other.autoPayMandatory) return false
        if (paymentMethodSaveMandatory != other.paymentMethodSaveMandatory) return false
        if (!paymentMethods.contentEquals(other.paymentMethods)) return false

        return true
    }

    /**
     * Folds each field into the hash with a multiplier of 31, in the same order as equals; with
     * every flag false (1237 each) and an empty array (1), the steps give 1237, 39584, 1228341 and
     * finally 38078572.
     */
    override fun hashCode(): Int {
        var result = autoPayAvailable.hashCode()
        result = 31 * result + autoPayMandatory.hashCode()
        result = 31 * result + paymentMethodSaveMandatory.hashCode()
        result = 31 * result + paymentMethods.contentHashCode()
        return result
    }
}
