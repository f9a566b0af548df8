/*
 * Maps tracking status codes to delivery states, each with a string resource for its label and a
 * drawable resource for its icon. Callers turn a code string into a constant through fromCode,
 * which falls back to STATUS_OTHER, so every code gets a state with a label and an icon.
 */
package com.galtaro.shopandshipmobile.tracking.model

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import net.galtaro.ags.R

/**
 * status is the code that fromCode matches. It differs from the constant name, which is what
 * PackageHistoryItem writes to a parcel and reads back with valueOf.
 */
enum class DeliveryStatus(val status:String, @StringRes val localizedString:Int, @DrawableRes val icon:Int){
    STATUS_UPDATED("Updated", R.string.delivery_status_updated,R.drawable.ic_status_other_white),
    STATUS_CREATED("Created", R.string.delivery_status_created, R.drawable.ic_status_created_white),
    STATUS_RECEIVED_AT_ORIGIN_FACILITY("ReceivedAtOriginFacility", R.string.delivery_status_received_at_origin_facility, R.drawable.ic_status_received_white),
    STATUS_IN_TRANSIT("InTransit", R.string.delivery_status_in_transit, R.drawable.ic_status_intransit_white),
    STATUS_ON_HOLD("OnHold", R.string.delivery_status_on_hold, R.drawable.ic_status_onhold_customs_white),
    STATUS_CONFISCATED_BY_CUSTOMS("ConfiscatedByCustoms", R.string.delivery_status_confiscated_by_customs, R.drawable.ic_status_confiscated_white),
    STATUS_PAID("Paid", R.string.delivery_status_paid, R.drawable.ic_status_paid_white),
    STATUS_OUT_OF_DELIVERY("OutForDelivery", R.string.delivery_status_out_of_delivery, R.drawable.ic_status_outfordelivery_white),
    STATUS_ATTEMPTED_DELIVERY("AttemptedDelivery", R.string.delivery_status_attempted_delivery, R.drawable.ic_status_attemptedelivery_white),
    STATUS_PARTIALLY_DELIVERED("PartiallyDelivered", R.string.delivery_status_partially_delivered, R.drawable.ic_status_partiallydelivered_white),
    STATUS_DELIVERED("Delivered", R.string.delivery_status_delivered, R.drawable.ic_status_delivered_white),
    STATUS_RETURNED_TO_SHIPPER("ReturnedToShipper", R.string.delivery_status_returned_to_shipper, R.drawable.ic_status_returned_white),
    STATUS_TERMINATED("Terminated", R.string.delivery_status_terminated, R.drawable.ic_status_terminated_white),
    STATUS_OTHER("Other", R.string.delivery_status_other,R.drawable.ic_status_other_white);

    companion object {
        fun fromCode(code: String): DeliveryStatus {
            // A linear, case-sensitive scan over every constant: "InTransit" gives
            // STATUS_IN_TRANSIT, while "intransit", an empty string or any unknown code gives
            // STATUS_OTHER instead of throwing.
            return values().firstOrNull { it.status == code }
                ?: STATUS_OTHER
        }
    }
}
