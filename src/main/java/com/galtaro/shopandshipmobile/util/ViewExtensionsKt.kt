/*
 * Hides the soft keyboard for this view's window, and does nothing if no input method manager is
 * returned.
 */
package com.galtaro.shopandshipmobile.util

import android.content.Context
import android.view.View
import android.view.inputmethod.InputMethodManager

fun View.hideKeyboard() {
    val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
    imm?.hideSoftInputFromWindow(windowToken, 0)
}
