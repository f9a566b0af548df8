/*
 * Input filter that accepts only an MM/yy expiry date typed at the end of the field, inserting the
 * slash and rejecting invalid months and years before the current one.
 */
package com.galtaro.shopandshipmobile.util.card

import android.text.InputFilter
import android.text.Spanned
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class ExpiryDateFilter : InputFilter {
    /**
     * Two-digit current year, fixed when the filter is created.
     */
    private val expiryYear =
        SimpleDateFormat("yy", Locale.US).format(Date())

    override fun filter(
        source: CharSequence,
        start: Int,
        end: Int,
        dest: Spanned?,
        dstart: Int,
        dend: Int
    ): CharSequence? {
        if (dest!!.toString().length == 5) {
            return ""
        }

        // A four-character paste such as "1227" is formatted to "12/27" without further checks;
        // any other multi-character input is dropped.
        if (source.length == 4) {
            return "${source[0]}${source[1]}/${source[2]}${source[3]}"
        } else if (source.length > 1) {
            return ""
        }

        when {
            dest.isNotEmpty() && dstart != dest.length -> {
                return ""
            }
            source.isEmpty() -> {
                return source
            }
        }

        val newChar = source[0]

        when {
            dstart == 0 && newChar > '1' -> {
                return ""
            }
            dstart == 1 -> {
                val upperDigit = dest[0]
                when {
                    upperDigit == '0' && newChar == '0' -> {
                        return ""
                    }
                    upperDigit == '1' && newChar > '2' -> {
                        return ""
                    }
                }
            }
            // Typing the first year digit also adds the slash; with year "25", '1' is refused and
            // '3' becomes "/3".
            dstart == 2 -> {
                return if (newChar >= expiryYear[0]) {
                    "/$source"
                } else {
                    ""
                }
            }
            dstart == 4  -> {
                // Compares the two year digits as strings: with year "25", dest "12/2" plus '4'
                // gives "24" and is refused.
                if ((dest[dest.length - 1] + source.toString()) < expiryYear) {
                    return ""
                }
            }
        }

        return source
    }
}
