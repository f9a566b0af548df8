/*
 * After each edit, rewrites the field as its digits alone in space-separated groups of four.
 */
package com.galtaro.shopandshipmobile.util.card

import android.text.Editable
import android.text.TextWatcher

/**
 * Groups the digits of a card number by four, e.g. "4111111111111111" becomes "4111 1111 1111 1111".
 */
class CardNumberWatcher : TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable) {
        val grouped = s.filter { it.isDigit() }.chunked(4).joinToString(" ")
        // Comparing first ends the loop: replace reenters this watcher, which then finds nothing
        // to change.
        if (grouped != s.toString()) s.replace(0, s.length, grouped)
    }
}
