/*
 * Turns error code strings sent by the API into Android string resource IDs, so a screen can show
 * a localized message for a server error. A lookup must match a key exactly, case included, and a
 * code with no entry gives null from the map.
 */
package com.galtaro.shopandshipmobile.error

import net.galtaro.ags.R

object ApiErrorMessages {
    /**
     * The reference is read-only but the HashMap is mutable, so any entry added or replaced at
     * runtime is seen by every user of this object. unexpected_error points to the general
     * unexpected_error string rather than an api_error one.
     */
    val messagesByCode: HashMap<String, Int> = hashMapOf(
        "Account_is_inactive" to R.string.api_error_inactive_account,
        "customer_not_found" to R.string.api_error_customer_not_found,
        "email_already_exists" to R.string.api_error_email_already_exists,
        "mobile_phone_invalid" to R.string.api_error_mobile_phone_invalid,
        "mobile_phone_already_exists" to R.string.api_error_phone_already_exists,
        "password_required" to R.string.api_error_password_required,
        "country_invalid" to R.string.api_error_country_invalid,
        "city_invalid" to R.string.api_error_city_invalid,
        "postal_code_invalid" to R.string.api_error_postal_code_invalid,
        "address_line_invalid" to R.string.api_error_address_line_invalid,
        "state_invalid" to R.string.api_error_state_invalid,
        "address_not_resolved" to R.string.api_error_address_not_resolved,
        "address_not_found" to R.string.api_error_address_not_found,
        "payment_error" to R.string.api_error_payment_error,
        "payment_not_allowed" to R.string.api_error_payment_not_allowed,
        "payment_method_not_found" to R.string.api_error_payment_method_not_found,
        "payment_method_not_allowed" to R.string.api_error_payment_method_not_allowed,
        "payment_method_invalid" to R.string.api_error_payment_method_invalid,
        "already_paid" to R.string.api_error_already_paid,
        "subscription_not_found" to R.string.api_error_subscription_not_found,
        "unsupported_media_type" to R.string.api_error_unsupported_media_type,
        "internal_server_error" to R.string.api_error_internal_server_error,
        "unexpected_error" to R.string.unexpected_error,
    )
}
