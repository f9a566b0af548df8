/*
 * Formats floats to fixed decimals and parses HTML into Spanned text across Android versions.
 */
package com.galtaro.shopandshipmobile.util

import android.os.Build
import android.text.Html
import android.text.Spanned

fun formatFloat(value: Float, decimalPlaces: Int): String {
    // Uses the default locale, so 3.14159f with 2 places gives 3.14 or 3,14.
    return String.format("%.${decimalPlaces}f", value)
}

fun String.fromHtml(): Spanned {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
        Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
    } else
        @Suppress("DEPRECATION")
        Html.fromHtml(this)
}
