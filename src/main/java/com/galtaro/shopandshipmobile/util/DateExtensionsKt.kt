/*
 * Date helpers that clamp a time to its day's bounds in the device's default time zone, and that
 * convert a span of milliseconds to whole days.
 */
package com.galtaro.shopandshipmobile.util

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

fun Date.startOfTheDay(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, 0)
    calendar.set(Calendar.MINUTE, 0)
    calendar.set(Calendar.SECOND, 0)
    calendar.set(Calendar.MILLISECOND, 0)
    return calendar.time
}

fun Date.endOfTheDay(): Date {
    val calendar = Calendar.getInstance()
    calendar.time = this
    calendar.set(Calendar.HOUR_OF_DAY, 23)
    calendar.set(Calendar.MINUTE, 59)
    calendar.set(Calendar.SECOND, 59)
    calendar.set(Calendar.MILLISECOND, 999)
    return calendar.time
}

/**
 * Truncates toward zero, so 129,600,000 ms (1.5 days) gives 1.
 */
fun millisToDays(millis: Long) = TimeUnit.MILLISECONDS.toDays(millis).toInt()
