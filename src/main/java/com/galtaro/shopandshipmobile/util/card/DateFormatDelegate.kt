/*
 * Supplies a new strict "MMyy" US-locale SimpleDateFormat on every read, so callers never share
 * one instance.
 */
package com.galtaro.shopandshipmobile.util.card

import java.text.SimpleDateFormat
import java.util.Locale
import kotlin.reflect.KProperty

internal class DateFormatDelegate {
    operator fun getValue(thisRef: Any?, property: KProperty<*>) =
        SimpleDateFormat("MMyy", Locale.US).apply {
            isLenient = false
        }
}
