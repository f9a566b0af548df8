/*
 * Turns a past Date into a short localized "how long ago" label, choosing a bucket by elapsed
 * whole seconds and falling back to a shared short date format beyond a week.
 */
package com.galtaro.shopandshipmobile.util

import android.content.Context
import net.galtaro.ags.R
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.TimeZone

val dateFormatter: DateFormat = SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT)!!.apply {
    timeZone = TimeZone.getDefault()
}

fun Date.relativeToNow(context: Context): String {
    val now: Date = Date()
    // Elapsed whole seconds; a future date gives a negative value, which matches no range and ends
    // in the formatted date.
    val epochSeconds: Int = ((now.time - time) / 1000L).toInt()

    return when (epochSeconds) {
        in 0..59 -> context.getString(R.string.time_just_now)
        in 60..3599 -> {
            val minutes = epochSeconds / 60
            context.resources.getQuantityString(R.plurals.time_one_hour, minutes, minutes)
        }
        in 3600..86399 -> {
            val hours = epochSeconds / 60 / 60
            context.resources.getQuantityString(R.plurals.time_one_day, hours, hours)
        }
        in 86400..604800 -> {
            val days = epochSeconds / 60 / 60 / 24
            context.resources.getQuantityString(R.plurals.time_one_week, days, days)
        }
        else -> dateFormatter.format(this)
    }
}
