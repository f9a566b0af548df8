/*
 * Adds + operators that join a SpannableString with another one or a String, keeping spans through
 * TextUtils.concat.
 */
package com.galtaro.shopandshipmobile.util

import android.text.SpannableString
import android.text.TextUtils

operator fun SpannableString.plus(s: SpannableString) = SpannableString(
    TextUtils.concat(this, s)
)

operator fun SpannableString.plus(s: String) = SpannableString(
    TextUtils.concat(this, s)
)
