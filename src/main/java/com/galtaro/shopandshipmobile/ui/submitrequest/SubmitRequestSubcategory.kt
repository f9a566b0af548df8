/*
 * Fixed set of request subcategories. Each pairs the numeric id passed to
 * SubmitRequestPresenter.configure with the string resource shown in the subcategory field, and
 * entries are put into intents as Serializable.
 */
package com.galtaro.shopandshipmobile.ui.submitrequest

import net.galtaro.ags.R

enum class SubmitRequestSubcategory(val id: Long, val localizedName: Int) {
    ACTIVATE_MAILBOX(559, R.string.submit_request_activate_mailbox),
    DEACTIVATE_MAILBOX(560, R.string.submit_request_deactivate_mailbox),
    APPLICATION_REQUEST(561, R.string.submit_request_application_request),
    INQUIRIES_ABOUT_SHIPMENT(562, R.string.submit_request_inquiries_about_shipment),
    ON_HOLD_AT_ORIGIN_NEED_INVOICE(5652, R.string.submit_request_on_hold_at_origin),
    CLAIM_SHIPMENT(830, R.string.submit_request_claim_shipment),
    EDIT_PROFILE(563, R.string.submit_request_edit_profile),
    DEACTIVATE_FLEX(6407, R.string.submit_request_deactivate_flex)

}
